package com.tormeria.whozcallinggdirectory.ui.main;

import com.tormeria.whozcallinggdirectory.model.ContactDetails;

import java.util.ArrayList;

/**
 * Receives the list of loaded FOF contacts.
 */
public interface FofListCallback {
  /**
   * Receives fragment.contacts itself, from the display and initial-load tasks.
   */
  public void onFofLoaded(ArrayList<ContactDetails> contacts);
}
