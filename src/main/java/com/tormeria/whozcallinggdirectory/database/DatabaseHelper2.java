/*
 * Opens the app's local SQLite database and defines its schema of twenty-one tables through the
 * SQLiteOpenHelper lifecycle. The framework calls onCreate when the file is first made, onUpgrade
 * when the stored version is below DB_VERSION, and onDowngrade when it is above. Both of those
 * drop tables and then call onCreate again. Every CREATE uses "if not exists", so rerunning
 * onCreate rebuilds only the dropped tables and leaves the rest, with their rows and columns, as
 * they were.
 */
package com.tormeria.whozcallinggdirectory.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper2 extends SQLiteOpenHelper
{
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. Raising it to 83 makes
	 * the next open run onUpgrade; lowering it runs onDowngrade, which wipes every table.
	 */
	private static final int DB_VERSION = 82;
	
	public DatabaseHelper2(Context context)
	{
		// The file name is the application label string with "DBS" appended, so a label of "Dir"
		// opens "DirDBS"; the null argument selects the default cursor factory.
		// getApplicationInfo().labelRes is 0 when the label is not a string resource, and
		// getString then throws. If that resource is translated, each locale resolves to a
		// different file name.
		super(context, new StringBuilder(String.valueOf(context.getString(context.getApplicationInfo().labelRes))).append("DBS").toString(), null, DB_VERSION);
	}

	/**
	 * The framework runs this inside its own transaction on first creation, and onUpgrade and
	 * onDowngrade call it again after their drops. The order of the tables does not matter because
	 * none declares a foreign key.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// Every column except _id, from_me, message_status and file_status is declared text, so
		// sizes, durations, coordinates and times compare as strings: "9" sorts after "10".
		db.execSQL("create table if not exists tbl_chat (_id integer primary key autoincrement, " + "remote_jid text not null, " + "name text not null, " + "device text not null, " + "message_id text not null, " + "from_me int, " + "chat_type text, " + "chat_body text, " + "message_status integer, " + "file_name text, " + "file_size text, " + "file_link text, " + "file_path text, " + "file_duration text, " + "file_status int, " + "longitude text, " + "latitude text, " + "message_stanza text, " + "delay_time text, " + "date_time text not null);");
		// All fourteen value columns are not null, so an insert must supply each one; a missing or
		// null value makes SQLite reject the row.
		db.execSQL("create table if not exists tbl_conversations (_id integer primary key autoincrement, " + "conversation_id text not null," + "conversation_name text not null, " + "conversation_device text not null, " + "conversation_image_url text not null, " + "conversation_server text not null, " + "conversation_chat text not null, " + "conversation_time text not null, " + "conversation_nrc text not null, " + "conversation_type text not null, " + "conversation_chat_flag text not null, " + "conversation_status text not null, " + "app_id text not null, " + "conversation_mo text not null, " + "LOCATION text not null);");
		db.execSQL("create table if not exists tbl_recent_emoji " + "(_id integer primary key autoincrement, " + "emoji_id integer, " + "emoji_unicode text not null, " + "emoji_date text" + ");");
		// Has exactly the same columns as the next table. Nothing here links rows between the two,
		// so a row in one is not reflected in the other.
		db.execSQL("create table if not exists tbl_blocked_users " + "(_id integer PRIMARY KEY autoincrement," + "blocked_user_id text, " + "blocked_name text, " + "blocked_status text, " + "blocked_image_url text, " + "app_id text" + ");");
		db.execSQL("create table if not exists tbl_blocked_users_calls " + "(_id integer PRIMARY KEY autoincrement," + "blocked_user_id text, " + "blocked_name text, " + "blocked_status text, " + "blocked_image_url text, " + "app_id text" + ");");
		// No foreign key or index ties broadcast_id to tbl_broadcast_recp.broadcast_id, so
		// matching rows are kept consistent only by the code that writes them.
		db.execSQL("create table if not exists tbl_broadcast (_id integer primary key autoincrement, " + "broadcast_id text not null, " + "broadcast_text text, " + "broadcast_recp_nb text, " + "broadcast_recp_nb_delivered text not null, " + "broadcast_time text not null, " + "broadcast_status text not null);");
		db.execSQL("create table if not exists tbl_broadcast_recp (_id integer primary key autoincrement, " + "broadcast_id text not null, " + "broadcast_recp_id text not null, " + "recp_id text not null, " + "recp_text_status text not null);");
		db.execSQL("create table if not exists tbl_pending " + "(_id integer primary key autoincrement, " + "remote_jid text not null, " + "message_id text not null" + ");");
		db.execSQL("create table if not exists tbl_favorites " +
                "(_id integer PRIMARY KEY autoincrement," +
                "favorites_name text," +
                "favorites_number text," +
                "is_favorites int," +
                "contact_id text" + ");");
        // Same columns as tbl_favorites without is_favorites, so copying rows between the two
        // needs an explicit column list.
        db.execSQL("create table if not exists tbl_favorites_temp " +
                "(_id integer PRIMARY KEY autoincrement," +
                "favorites_name text," +
                "favorites_number text," +
                "contact_id text" + ");");
        db.execSQL("create table if not exists tbl_profiles " + "(_id integer PRIMARY KEY autoincrement," + "CONTACTID text," + "CONTACTMO text," + "NAME text," + "ISCHAT text," + "STATUS text," + "IMAGEURL text," + "XMPPSERVER text," + "THUMBURL text," + "XMPP_USERNAME text," + "ISUNLISTED text," + "app_id text," + "LOCATION text" + ");");
		// Has exactly the same columns as tbl_caller_id, so rows can be copied between them column
		// for column.
		db.execSQL("create table if not exists tbl_search_history " + "(_id integer PRIMARY KEY autoincrement," + "search_name text," + "search_number text," + "search_img_url text," + "search_thumb_url text," + "search_ischat text," + "search_xmpp_username text," + "search_xmpp_server text," + "search_date text," + "search_code text," + "search_country text," + "search_type text," + "search_premium text," + "search_status text," + "search_isblocked text," + "search_longitude text," + "search_latitude text," + "app_id text" + ");");
		db.execSQL("create table if not exists tbl_report " + "(_id integer PRIMARY KEY autoincrement," + "reported_id text," + "reported_mo text," + "reported_name text," + "reported_date text," + "reported_status text," + "reported_imageurl text," + "reported_reason text" + ");");
		db.execSQL("create table if not exists tbl_facebook " + "(_id integer PRIMARY KEY autoincrement," + "facebook_id text," + "facebook_mo text," + "facebook_name text," + "facebook_email text," + "facebook_birthday text" + ");");
		db.execSQL("create table if not exists tbl_facebook_temp " + "(_id integer PRIMARY KEY autoincrement," + "facebook_id text," + "facebook_mo text," + "facebook_name text," + "facebook_email text," + "facebook_birthday text" + ");");
		db.execSQL("create table if not exists tbl_status (_id integer PRIMARY KEY autoincrement,status_text text);");
		db.execSQL("create table if not exists tbl_notifications " + "(_id integer PRIMARY KEY autoincrement," + "notifications_id text," + "notifications_tag text," + "notifications_text text," + "notifications_priority text," + "notifications_status text," + "notifications_url text" + ");");
		// The three people tables share one column layout. Only these three are rebuilt by
		// onUpgrade, so a change to their columns reaches existing installs, while column changes
		// to the other tables do not.
		db.execSQL("create table if not exists tbl_people_new " + "(_id integer PRIMARY KEY autoincrement," + "people_name text," + "people_number text," + "people_status text," + "people_imageurl text," + "people_thumburl text," + "people_is_chat text," + "people_xmpp_server text," + "people_redundancy text," + "people_category text," + "people_show text," + "people_premium text," + "app_id text," + "username text," + "LOCATION text" + ");");
		db.execSQL("create table if not exists tbl_people_old " + "(_id integer PRIMARY KEY autoincrement," + "people_name text," + "people_number text," + "people_status text," + "people_imageurl text," + "people_thumburl text," + "people_is_chat text," + "people_xmpp_server text," + "people_redundancy text," + "people_category text," + "people_show text," + "people_premium text," + "app_id text," + "username text," + "LOCATION text" + ");");
		db.execSQL("create table if not exists tbl_people_result " + "(_id integer PRIMARY KEY autoincrement," + "people_name text," + "people_number text," + "people_status text," + "people_imageurl text," + "people_thumburl text," + "people_is_chat text," + "people_xmpp_server text," + "people_redundancy text," + "people_category text," + "people_show text," + "people_premium text," + "app_id text," + "username text," + "LOCATION text" + ");");
		db.execSQL("create table if not exists tbl_caller_id " + "(_id integer PRIMARY KEY autoincrement," + "search_name text," + "search_number text," + "search_img_url text," + "search_thumb_url text," + "search_ischat text," + "search_xmpp_username text," + "search_xmpp_server text," + "search_date text," + "search_code text," + "search_country text," + "search_type text," + "search_premium text," + "search_status text," + "search_isblocked text," + "search_longitude text," + "search_latitude text," + "app_id text" + ");");
	}

	/**
	 * Drops only the three people tables and their rows, then calls onCreate, which recreates them
	 * and skips the eighteen tables that still exist; the version numbers are not consulted. For
	 * example, an install at version 81 opened with DB_VERSION 82 keeps its chats and favorites
	 * but starts with empty people tables.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS tbl_people_old");
		db.execSQL("DROP TABLE IF EXISTS tbl_people_new");
		db.execSQL("DROP TABLE IF EXISTS tbl_people_result");
		onCreate(db);
	}
	/**
	 * Replaces the framework default, which throws on a downgrade. Every table onCreate makes is
	 * dropped instead, so all local data is lost and the schema is rebuilt empty at the lower
	 * version.
	 */
	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS tbl_chat");
		db.execSQL("DROP TABLE IF EXISTS tbl_conversations");
		db.execSQL("DROP TABLE IF EXISTS tbl_recent_emoji");
		db.execSQL("DROP TABLE IF EXISTS tbl_blocked_users");
		db.execSQL("DROP TABLE IF EXISTS tbl_blocked_users_calls");
		db.execSQL("DROP TABLE IF EXISTS tbl_broadcast");
		db.execSQL("DROP TABLE IF EXISTS tbl_broadcast_recp");
		db.execSQL("DROP TABLE IF EXISTS tbl_pending");
		db.execSQL("DROP TABLE IF EXISTS tbl_favorites");
        db.execSQL("DROP TABLE IF EXISTS tbl_favorites_temp");
        db.execSQL("DROP TABLE IF EXISTS tbl_profiles");
		db.execSQL("DROP TABLE IF EXISTS tbl_search_history");
		db.execSQL("DROP TABLE IF EXISTS tbl_report");
		db.execSQL("DROP TABLE IF EXISTS tbl_facebook");
		db.execSQL("DROP TABLE IF EXISTS tbl_facebook_temp");
		db.execSQL("DROP TABLE IF EXISTS tbl_status");
		db.execSQL("DROP TABLE IF EXISTS tbl_notifications");
		db.execSQL("DROP TABLE IF EXISTS tbl_people_new");
		db.execSQL("DROP TABLE IF EXISTS tbl_people_old");
		db.execSQL("DROP TABLE IF EXISTS tbl_people_result");
		db.execSQL("DROP TABLE IF EXISTS tbl_caller_id");
		onCreate(db);
	}
}
