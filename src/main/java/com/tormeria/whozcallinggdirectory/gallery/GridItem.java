/*
 * Holds one gallery entry and carries it between activities as a Parcelable. All eight fields are
 * written as a single string array in a fixed order and read back in that same order. The date and
 * status fields are converted to and from decimal strings.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GridItem implements Parcelable {
	
	/**
	 * Android looks up this public static field named CREATOR to rebuild items from a parcel, for
	 * example the entries of the "LIST" extra.
	 */
	public static final Parcelable.Creator<GridItem> CREATOR = new GridItemCreator();
	
    public String filePath; public String itemId; public String chatType; public long date; public String contactName; 
    public String contactId; public String extra; public int status;
    
    public final String getContactName() {	return contactName;	}
    
    public GridItem(String path, String itemId, String type, long date, String contactName, String contactId, String extra)
    {
        this.filePath = path;
        this.itemId = itemId;
        this.chatType = type;
        this.date = date;
        this.contactName = contactName;
        this.contactId = contactId;
        this.extra = extra;
        this.status = 0;
    }
    
    public GridItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	String[] items = {filePath, itemId, chatType, String.valueOf(date), contactName, contactId, extra, String.valueOf(status)}; 
        out.writeStringArray(items );
    }

    private void readFromParcel(Parcel in) {
    	// The length must equal the eight strings written, since readStringArray rejects a
    	// mismatch; any field added to writeToParcel needs the same index here.
    	String[] items = new String[8];
        in.readStringArray(items);
        
        filePath = items[0]; itemId = items[1]; chatType = items[2];
        // Round trip example: a date of 42 is written as "42" and parsed back to 42, and status 0
        // returns as 0 the same way.
        date = Long.valueOf(items[3]);
        contactName = items[4]; contactId = items[5]; extra = items[6];
        status = Integer.valueOf(items[7]);
    }
    

}
