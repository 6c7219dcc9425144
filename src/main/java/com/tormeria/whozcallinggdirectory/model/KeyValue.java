/*
 * Mutable pair of strings, filled either by the two-argument constructor or by setters after the
 * empty constructor; in the second case both read as null until set.
 */
package com.tormeria.whozcallinggdirectory.model;

public final class KeyValue 
{
  private String key;
  private String value;
  public KeyValue(String key, String value) 
  {
    this.key = key;
    this.value = value;
  }

  public KeyValue()
  {
  }

  public final void setKey(String key) 
  {
    this.key = key;
  }

  public final void setValue(String value) 
  {
    this.value = value;
  }

  public final String getKey() 
  {
    return key;
  }

  public final String getValue() 
  {
    return value;
  }
  
}
