/*
 * Keeps the app's local SQLite data behind one shared SQLiteDatabase handle that is opened when
 * the class is first initialised: chats, conversations, pending-message markers, blocked numbers,
 * favorites, profiles, search and caller history, reports, statuses, notifications and several
 * people tables. Most methods run one query or write against one table. Several flows span
 * methods, though. Favorites and tbl_facebook rows are staged in temp tables and then reconciled
 * with LEFT JOIN ... IS NULL queries. People rows move from tbl_people_new to tbl_people_old to
 * tbl_people_result. Chat rows are edited by reading the whole row and rewriting every column
 * through updateChatMessage. Methods that return a Cursor leave it open for the caller to close.
 */
package com.tormeria.whozcallinggdirectory.database;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.model.CallRecord;
import com.tormeria.whozcallinggdirectory.model.CallerProfile;
import com.tormeria.whozcallinggdirectory.model.ContactDetails;
import com.tormeria.whozcallinggdirectory.model.KeyValue;
import com.tormeria.whozcallinggdirectory.model.NotificationItem;
import com.tormeria.whozcallinggdirectory.model.ReportItem;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.chat.ChatBaseAdapter;
import com.tormeria.whozcallinggdirectory.chat.MessageObject;
import com.tormeria.whozcallinggdirectory.service.Xmpp_service;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.util.ArrayList;

/**
 * Static methods run without any locking, while the synchronized instance methods lock on the
 * object they are called on. That lock orders them only against each other, not against the static
 * methods that share the same database handle.
 */
public final class DatabaseHelper
{

    /**
     * This is created during class initialisation, so the first use of any static member runs the
     * constructor and opens database before that member executes.
     */
    private static final DatabaseHelper instance = new DatabaseHelper();
    /**
     * This field has no initializer of its own, so the handle that the constructor assigns while
     * instance is being built is kept. Static initialisers run in textual order, so an initializer
     * such as null here would run after the constructor and wipe the handle. The constructor is
     * public, and every extra new DatabaseHelper() reassigns this field.
     */
    public static SQLiteDatabase database;
    public DatabaseHelper()
    {
        // Builds DatabaseHelper2 from the application context and keeps its getWritableDatabase
        // result as the shared handle. All reads in this class also go through this writable
        // handle.
        DatabaseHelper2 dbHelper=new DatabaseHelper2(ApplicationContext.getContext());
        database= dbHelper.getWritableDatabase();
    }

    public static DatabaseHelper getInstance()
    {
        return instance;
    }

    /**
     * Shared by insertConversation and updateConversation so that both write the same fourteen
     * columns. Every parameter is a String, so swapping two arguments at a call site compiles
     * without complaint and silently stores values in the wrong columns.
     */
    private static ContentValues conversationValues(String conversationId,String conversationName,String conversationDevice,String conversationImageUrl,String conversationServer,String conversationChat,String conversationTime,String conversationNrc,String conversationType,String conversationChatFlag,String conversationStatus,String appId,String conversationMo,String conversationLocation)
    {
        ContentValues values = new ContentValues();
        values.put("conversation_id", conversationId);
        values.put("conversation_name",conversationName);
        values.put("conversation_device",conversationDevice);
        values.put("conversation_image_url",conversationImageUrl);
        values.put("conversation_server",conversationServer);
        values.put("conversation_chat",conversationChat);
        values.put("conversation_time",conversationTime);
        values.put("conversation_nrc",conversationNrc);
        values.put("conversation_type",conversationType);
        values.put("conversation_status",conversationStatus);
        values.put("conversation_chat_flag",conversationChatFlag);
        values.put("app_id",appId);
        values.put("conversation_mo",conversationMo);
        values.put("LOCATION",conversationLocation);
        return values;
    }

    public static long insertConversation(String conversationId,String conversationName,String conversationDevice,String conversationImageUrl,String conversationServer,String conversationChat,String conversationTime,String conversationNrc,String conversationType,String conversationChatFlag,String conversationStatus,String appId,String conversationMo,String conversationLocation)
    {
        ContentValues values = conversationValues(conversationId, conversationName, conversationDevice, conversationImageUrl, conversationServer, conversationChat, conversationTime, conversationNrc, conversationType, conversationChatFlag, conversationStatus,appId, conversationMo,conversationLocation);
        // Returns the new row id, or -1 when SQLiteDatabase.insert cannot insert. Nothing checks
        // for an existing conversation_id, so calling this twice with the same id stores two rows.
        return database.insert("tbl_conversations",null,values);
    }

    public static Cursor findConversation(String conversationId)
    {
        // Returns an open cursor over every row with this conversation_id, and there can be
        // several because inserts are not deduplicated. String.valueOf turns a null id into the
        // text "null", so a null argument searches for that text instead of throwing.
        String countQuery = "SELECT * FROM tbl_conversations WHERE conversation_id=?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(conversationId)});
        return cursor;
    }

    public static Cursor findConversationById(String id)
    {
        // Runs the same query as findConversation and has the same rules: the caller closes the
        // cursor, and a null id is searched for as the text "null".
        String countQuery = "SELECT * FROM tbl_conversations WHERE conversation_id=?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(id)});
        return cursor;
    }

    public static boolean updateConversation(long rowId,String conversationId, String conversationName,String conversationDevice,String conversationImageUrl,String conversationServer,String conversationChat,String conversationTime,String conversationNrc,String conversationType,String conversationChatFlag,String conversationStatus,String appId,String conversationMo,String conversationLocation) {
        // Only the update path turns a null location into an empty string. insertConversation
        // stores null as given, so a row's LOCATION can be null until it is first updated.
        if(conversationLocation==null)
            conversationLocation="";
        ContentValues values = conversationValues(conversationId, conversationName, conversationDevice, conversationImageUrl, conversationServer, conversationChat, conversationTime, conversationNrc, conversationType, conversationChatFlag, conversationStatus,appId, conversationMo,conversationLocation);
        // Targets the row by its _id, not by conversation_id, so callers must first look up the
        // row id, for example through findConversation. Returns true only when at least one row
        // changed.
        return database.update("tbl_conversations", values, "_id="
                + rowId, null) > 0;
    }

    public static boolean deleteAllConversations() {
        // Returns true when at least one row was deleted, so clearing an already empty table gives
        // false.
        return database.delete("tbl_conversations", null, null) > 0;
    }

    //TABLE PENDING
    public static long insertPending(String remoteJid,String messageId)
    {
        // Adds one tbl_pending row per call without checking for an existing remote_jid and
        // message_id pair. countPendingConversations later counts these rows joined to
        // tbl_conversations.
        ContentValues values = new ContentValues();
        values.put("remote_jid", remoteJid);
        values.put("message_id", messageId);
        long rowId = database.insert("tbl_pending", null, values);
        // The broadcast and the Xmpp_service.restartService() call come after the insert has
        // returned, so anything that reacts to them can already read the new row.
        Intent updateChatCount = new Intent("UPDATE_CHAT_COUNT");
        ApplicationContext.getContext().sendBroadcast(updateChatCount);
        Xmpp_service.restartService();
        return rowId;
    }

    //TBL_RECENTEMOJI
    private static ContentValues emojiValues(int eid,String eunicode,String edate)
    {
        // emoji_id is stored as an int, and the unicode and date are stored as given. The one
        // builder feeds both insert and update, so the two always write the same columns.
        ContentValues values = new ContentValues();
        values.put("emoji_id",eid);
        values.put("emoji_unicode",eunicode);
        values.put("emoji_date",edate);
        return values;
    }

    public static long insertRecentEmoji(int eid,String eunicode,String edate)
    {
        // Adds a new row every time. Updating an existing emoji goes through updateRecentEmoji
        // with that row's _id.
        ContentValues values = emojiValues(eid, eunicode, edate);
        return database.insert("tbl_recent_emoji",null,values);
    }

    public static boolean updateRecentEmoji(long rowId,int eid,String eunicode,String edate)
    {
        // Returns true only when the _id matched a row and it was changed.
        ContentValues values = emojiValues(eid, eunicode, edate);
        return database.update("tbl_recent_emoji", values, "_id=" + rowId, null) > 0;
    }

    //TABLE BLOCKED_USERS
    public static long insertBlockedUser(String blockedUserId,String blockedName,String blockedStatus,String blockedImageUrl,String appId)
    {
        // Strips a single leading plus, so "+123" and "123" are both stored as "123", while
        // "++123" keeps one plus. removeBlockedUser and isBlockedUser strip the same way, and that
        // is what lets them find the stored row. A null id throws from startsWith.
        if(blockedUserId.startsWith("+")){
            blockedUserId=blockedUserId.substring(1);
        }

        ContentValues values = new ContentValues();
            values.put("blocked_user_id",blockedUserId);
            values.put("blocked_name",blockedName);
            values.put("blocked_status", blockedStatus);
            values.put("blocked_image_url",blockedImageUrl);
            values.put("app_id",appId);
            // Duplicates are not prevented here. getBlockedUsers hides them with GROUP BY, and
            // removeBlockedUser deletes every copy.
            return database.insert("tbl_blocked_users", null, values);
    }

    /**
     * Deletes every row for the number, one at a time by _id. Returns true whether rows matched,
     * none matched, or an exception was caught and printed, so the result carries no outcome.
     */
    public synchronized boolean removeBlockedUser(String num){
        if(num.startsWith("+")){
            num=num.substring(1);
        }
        try{
            Cursor c=database.rawQuery("select * from tbl_blocked_users where blocked_user_id = ?", new String[]{num});
            if (c.moveToFirst()) {
                do {
                    String id=(c.getString (c.getColumnIndex("_id")));
                    database.delete("tbl_blocked_users", "_id = " + id, null);
                } while (c.moveToNext());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // The cursor opened above is not closed on this path.
        return true;
    }

    /**
     * Returns null only if an exception is thrown before the list is created, for example by
     * rawQuery. An exception inside the loop is printed, and the records read up to that point are
     * returned.
     */
    public synchronized ArrayList<CallRecord> getBlockedUsers(){
        ArrayList<CallRecord> records =null;
        try{
        // GROUP BY blocked_user_id folds duplicate rows for one number into one, so a number
        // inserted twice is listed once.
        Cursor c=database.rawQuery("select * from tbl_blocked_users GROUP BY blocked_user_id", null);
            records=new ArrayList<>();
        while( c.moveToNext())
        {
            // Columns are read by position 0 to 5 of SELECT *, so this depends on the table's
            // column order. Adding or reordering columns in tbl_blocked_users changes what each
            // CallRecord argument receives.
            String userId=(c.getString (0));
            String name=(c.getString (1));
            String imageUrl=(c.getString (2));
            String thumbUrl=(c.getString (3));
            String status=(c.getString(4));
            String longStatus=(c.getString(5));
            records.add(new CallRecord(userId, name, imageUrl, thumbUrl, status, longStatus));
        }
        c.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Uses the same single-plus stripping as insertBlockedUser. The result is true when at least
     * one row matches.
     */
    public synchronized boolean isBlockedUser(String blockedUserId)
    {
        if(blockedUserId.startsWith("+")){
            blockedUserId=blockedUserId.substring(1);
        }
        boolean blocked=false;
        String countQuery = "select * from tbl_blocked_users where blocked_user_id =?";
        Cursor c = database.rawQuery(countQuery, new String[]{blockedUserId});
        // getCount runs the whole query, so any number of matching rows gives the same true.
        if(c.getCount()!=0)
        {
            blocked=true;
        }
        c.close();
        return blocked;
    }

    //TABLE BLOCKED_CALL_USERS
    public static long insertBlockedCallUser(String blockedUserId,String blockedName,String blockedStatus,String blockedImageUrl,String appId)
    {
        // Mirrors insertBlockedUser but writes to tbl_blocked_users_calls, a separate table. A
        // number can be present in one block list and absent from the other, and each has its own
        // remove, list and lookup methods.
        if(blockedUserId.startsWith("+")){
            blockedUserId=blockedUserId.substring(1);
        }

        ContentValues values = new ContentValues();
            values.put("blocked_user_id",blockedUserId);
            values.put("blocked_name",blockedName);
            values.put("blocked_status",blockedStatus);
            values.put("blocked_image_url",blockedImageUrl);
            values.put("app_id",appId);
            return database.insert("tbl_blocked_users_calls", null, values);
    }

    /**
     * Deletes the same way as removeBlockedUser but without a try block, so a query exception
     * reaches the caller instead of being printed.
     */
    public synchronized boolean removeBlockedCallUser(String num){
        if(num.startsWith("+")){
            num=num.substring(1);
        }
        Cursor c=database.rawQuery("select * from tbl_blocked_users_calls where blocked_user_id = ?", new String[]{num});
        if (c.moveToFirst()) {
            do {
                String id=(c.getString (c.getColumnIndex("_id")));
                database.delete("tbl_blocked_users_calls", "_id = " + id, null);
            } while (c.moveToNext());
        }
        // Returns true whether or not any row matched.
        return true;

    }

    public synchronized ArrayList<CallRecord> getBlockedCallUsers(){
        ArrayList<CallRecord> records =null;
        try{
            // GROUP BY blocked_user_id lists a number once even if it was inserted several times.
            Cursor c=database.rawQuery("select * from tbl_blocked_users_calls GROUP BY blocked_user_id", null);
            records=new ArrayList<>();
            while( c.moveToNext())
            {
                // Columns are read by position, exactly as in getBlockedUsers, so the column order
                // of tbl_blocked_users_calls must match what the CallRecord constructor expects.
                String userId=(c.getString (0));
                String name=(c.getString (1));
                String imageUrl=(c.getString (2));
                String thumbUrl=(c.getString (3));
                String status=(c.getString(4));
                String longStatus=(c.getString(5));
                records.add(new CallRecord(userId, name, imageUrl, thumbUrl, status, longStatus));
            }
            c.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Strips a leading plus the same way insertBlockedCallUser does, then checks only
     * tbl_blocked_users_calls.
     */
    public synchronized boolean isBlockedCallUser(String blockedUserId)
    {
        if(blockedUserId.startsWith("+")){
            blockedUserId=blockedUserId.substring(1);
        }
        boolean blocked=false;
        String countQuery = "select * from tbl_blocked_users_calls where blocked_user_id =?";
        Cursor c = database.rawQuery(countQuery, new String[]{blockedUserId});
        if(c.getCount()!=0)
        {
            blocked=true;
        }
        c.close();
        return blocked;
    }

    //TABLE FAVORITES
    public static boolean isFavorite(String number)
    {
        // Matches the number exactly as stored, with no plus stripping, unlike the block-list
        // lookups. Any row with this favorites_number counts, whatever its is_favorites value.
        boolean isFav=false;
        String countQuery = "SELECT * FROM tbl_favorites WHERE favorites_number= ?";
        Cursor c = database.rawQuery(countQuery, new String[]{String.valueOf(number)});
        if(c.moveToNext())
        {
            isFav=true;
        }
        c.close();
        return isFav;
    }

    public static Cursor countFavorites()
    {
        // Returns the cursor rather than a number. The caller moves to its single row, reads
        // column 0 as the count, and closes it.
        String countQuery = "SELECT COUNT(*) FROM tbl_favorites";
        Cursor cursor = database.rawQuery(countQuery, null);
        return cursor;
    }

    //TABLE FAVORITES_TEMP
    public static long insertTempFavorite(String name,String number,String contactId)
    {
        // Stages one contact number in tbl_favorites_temp. The reconciliation queries below
        // compare this table with tbl_favorites by favorites_number, so numbers must be formatted
        // the same way in both tables to be seen as equal.
        ContentValues values = new ContentValues();
        values.put("favorites_name", name);
        values.put("favorites_number", number);
        values.put("contact_id",contactId);
        return database.insert("tbl_favorites_temp", null, values);
    }

    public static Cursor getNewFavoriteCandidates()
    {
        // LEFT JOIN followed by IS NULL keeps only the temp rows whose number has no match in
        // tbl_favorites. Example: temp holds 111 and 222 and favorites holds 222, so the cursor
        // yields only the 111 row.
        String countQuery = "SELECT * FROM tbl_favorites_temp AS T LEFT JOIN tbl_favorites"
                + " AS M on M.favorites_number= T.favorites_number"
                + " where M.favorites_number is NULL";
        Cursor cursor = database.rawQuery(countQuery, null);
        return cursor;
    }

    /**
     * Pairs temp and stored rows that share a number and a contact_id but differ in name. The
     * WHERE clause tests M's columns, which are NULL for unmatched rows, so unmatched temp rows
     * drop out and the LEFT JOIN acts like an inner join.
     */
    String unsyncedFavoritesQuery = "SELECT * FROM tbl_favorites_temp AS T"
        + " LEFT JOIN tbl_favorites AS M on M.favorites_number= T.favorites_number"
        + " where M.favorites_name <> T.favorites_name and T.contact_id = M.contact_id";

    /**
     * Instance method, so it needs getInstance(). The caller closes the returned cursor.
     */
    public Cursor getChangedFavorites() {
        String countQuery = unsyncedFavoritesQuery;
        return database.rawQuery(countQuery, null);
    }

    /**
     * For each changed pair, copies the temp name onto every tbl_favorites row with that number.
     * is_favorites and contact_id are written back with the values just read, so only
     * favorites_name actually changes.
     */
    public void syncFavoriteNames() {
        Cursor cursor = getChangedFavorites();

        while (cursor.moveToNext()) {
            // SELECT * over the join lists T's columns first, so positions 0 to 2 are read from
            // the temp row as its id, name and number. ID is then overwritten below with the
            // stored row's id.
            String ID = cursor.getString(0);
            String name = cursor.getString(1);
            String mo = cursor.getString(2);
            Cursor cursor2 = database.rawQuery("SELECT * FROM tbl_favorites where favorites_number = ?", new String[]{String.valueOf(mo)});
            while (cursor2.moveToNext()) {
                ID = cursor2.getString(0);
                // Positions 3 and 4 of tbl_favorites are read as is_favorites and contact_id. This
                // relies on the table's column order.
                int isFavorite = cursor2.getInt(3);
                String contactId = cursor2.getString(4);
                ContentValues values = new ContentValues();
                values.put("favorites_name", name);
                values.put("favorites_number", mo);
                values.put("is_favorites", isFavorite);
                values.put("contact_id", contactId);
                // Updates by the stored row's own _id, so every tbl_favorites row with this number
                // gets the new name.
                database.update("tbl_favorites", values, "_id=" + ID, null);
            }
            cursor2.close();
        }
        cursor.close();
    }

    /**
     * These expose the shared handle's transaction calls so callers can group several static
     * writes into one unit. Call beginTransaction first, setTransactionSuccessful only after every
     * step has succeeded, and endTransaction in all cases. Without setTransactionSuccessful,
     * endTransaction rolls all the writes back.
     */
    public static void beginTransaction(){
        database.beginTransaction();
    }
    public static void setTransactionSuccessful(){
        database.setTransactionSuccessful();
    }
    public static void endTransaction(){
        database.endTransaction();
    }

    /**
     * Returns every staged temp row in table order. The caller closes the cursor.
     */
    public static Cursor getTempFavorites(){
        String countQuery = "SELECT * FROM tbl_favorites_temp";
        Cursor cursor = database.rawQuery(countQuery, null);
        return cursor;
    }

    /**
     * Works in the opposite direction to getNewFavoriteCandidates: stored favorites whose number
     * no longer appears in the temp table. Example: favorites hold 111 and 333 and temp holds 111,
     * so only the 333 row comes back.
     */
    public static Cursor getFavoritesMissingFromTemp(){
        String countQuery = "SELECT * FROM "
            + "tbl_favorites AS T"
            + " LEFT JOIN "
            + "tbl_favorites_temp AS M on M.favorites_number= T.favorites_number"
            + " where M.favorites_number is NULL ";
        Cursor cursor = database.rawQuery(countQuery, null);
        return cursor;
    }

    /**
     * Inserts the same set that getNewFavoriteCandidates returns, in one statement, with
     * is_favorites set to 0. Numbers already stored are skipped. Two temp rows that share a new
     * number are both inserted, because the join only checks against tbl_favorites.
     */
    public static void insertNewFavoritesFromTemp(){
        String query = "insert into tbl_favorites (favorites_name, favorites_number, is_favorites, contact_id)"
            + " SELECT T.favorites_name,T.favorites_number, 0, T.contact_id FROM "
            + "tbl_favorites_temp AS T"
            + " LEFT JOIN "
            + "tbl_favorites AS M on M.favorites_number= T.favorites_number"
            + " where M.favorites_number is NULL";
        database.execSQL(query);
    }

    /**
     * Removes exactly the rows that getFavoritesMissingFromTemp returns. Against an empty temp
     * table it deletes every favorite, so the temp table must be filled before this runs and
     * cleared only afterwards.
     */
    public static void deleteRemovedFavorites(){
        String query = "delete from tbl_favorites where favorites_number IN"
            + "(SELECT T.favorites_number FROM "
            + "tbl_favorites AS T"
            + " LEFT JOIN"
            + " tbl_favorites_temp AS M on M.favorites_number= T.favorites_number"
            + " where M.favorites_number is NULL)";
        database.execSQL(query);
    }

    /**
     * Returns true only when staged rows existed and were deleted.
     */
    public static boolean clearTempFavorites()
    {
        return database.delete("tbl_favorites_temp", null, null) > 0;
    }

    /**
     * Empties tbl_profiles. Returns false when it was already empty.
     */
    public static boolean clearProfiles()
    {
        return database.delete("tbl_profiles",null,null)>0;
    }

    /**
     * Column names here are upper case, while most other tables use lower-case names. Nothing
     * prevents two rows for the same CONTACTID.
     */
    public static long insertProfile(String contactId,String contactMo,String name,String isChat,String status,String contactImageUrl,String xmppServer,String thumbUrl,String isUnlisted,String username,String appId,String contactLocation) {
        ContentValues values = new ContentValues();
        values.put("CONTACTID", contactId);
        values.put("CONTACTMO", contactMo);
        values.put("NAME", name);
        values.put("ISCHAT",isChat);
        values.put("STATUS",status);
        values.put("IMAGEURL",contactImageUrl);
        values.put("XMPPSERVER",xmppServer);
        values.put("THUMBURL",thumbUrl);
        values.put("ISUNLISTED", isUnlisted);
        values.put("XMPP_USERNAME",username);
        values.put("app_id", appId);
        values.put("LOCATION", contactLocation);

        // Returns the new row id, or -1 if the insert could not be done.
        return database.insert("tbl_profiles",null,values);
    }

    public static ArrayList<ContactDetails> getProfiles()
    {
        // Profiles come back sorted by NAME in ascending order.
        ArrayList<ContactDetails> contacts = new ArrayList<ContactDetails>();
        String countQuery = "SELECT * FROM tbl_profiles ORDER BY NAME ASC ";
        Cursor cursor = database.rawQuery(countQuery, null);
        // i is a counter handed out only to profiles whose IMAGEURL is exactly "0", starting at 2;
        // every other profile gets -1. Example: three rows in name order with IMAGEURL "0", "x"
        // and "0" get 2, -1 and 3. IMAGEURL must not be null, because equals is called on it.
        int i=2;
        int id;
        if(cursor.moveToFirst())
        {
            do{
                String img_url=cursor.getString(cursor.getColumnIndex("IMAGEURL"));
                if (img_url.equals("0")) {
                    id=i;
                    i++;
                }else{
                    id=-1;
                }
                // The first argument is read from column position 0 of SELECT *, while all other
                // values are read by column name. The second -1 is a fixed value, not read from
                // the row.
                ContactDetails contact=new ContactDetails(cursor.getString(0), cursor.getString(cursor.getColumnIndex("CONTACTMO")), cursor.getString(cursor.getColumnIndex("NAME")), cursor.getString(cursor.getColumnIndex("ISCHAT")),cursor.getString(cursor.getColumnIndex("STATUS")), cursor.getString(cursor.getColumnIndex("IMAGEURL")),cursor.getString(cursor.getColumnIndex("XMPPSERVER")), cursor.getString(cursor.getColumnIndex("THUMBURL")),cursor.getString(cursor.getColumnIndex("ISUNLISTED")), id, cursor.getString(cursor.getColumnIndex("XMPP_USERNAME")),-1,cursor.getString(cursor.getColumnIndex("app_id")),cursor.getString(cursor.getColumnIndex("LOCATION")));
                contacts.add(contact);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return contacts;
    }

    public static ArrayList<KeyValue> getFavorites()
    {
        // Lists only rows whose is_favorites is '0', sorted by name. getContactFavorites sets
        // is_favorites to 1, which takes those rows out of this list. Each KeyValue pairs the name
        // as key with the number as value.
        String countQuery = "SELECT * FROM tbl_favorites WHERE is_favorites= '0' ORDER BY favorites_name ASC";
        Cursor cursor = database.rawQuery(countQuery, null);
        ArrayList<KeyValue> faves = new ArrayList<KeyValue>();
        if(cursor.moveToFirst())
        {
            do{
                // The returned list may be empty but is never null. The cursor is not closed here.
                KeyValue fave= new KeyValue(cursor.getString(cursor.getColumnIndex("favorites_name")), cursor.getString(cursor.getColumnIndex("favorites_number")));
                faves.add(fave);
            }while(cursor.moveToNext());
        }
        return faves;
    }

    public static KeyValue getContactFavorites(String contactId)
    {
        // Does two things for one contact_id: it returns the name and number staged in
        // tbl_favorites_temp, and it sets is_favorites to 1 on every tbl_favorites row with that
        // contact_id.
        KeyValue fave = new KeyValue();
        String countQuery = "SELECT * FROM tbl_favorites_temp where contact_id = ?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(contactId)});
        // If several temp rows share the contact_id, each one overwrites the previous pair, so the
        // result holds the last row's name and number. With no match, the KeyValue keeps whatever
        // its no-argument constructor set.
        while(cursor.moveToNext())
        {
            cursor.getLong(0);
            String name = cursor.getString(1);
            String mo = cursor.getString(2);
            fave.setValue(mo);
            fave.setKey(name);
        }
        // The stored rows are updated whether or not a temp row was found for this contact_id.
        String countQuery2 = "SELECT * FROM tbl_favorites where contact_id = ?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(contactId)});
        while(cursor2.moveToNext())
        {
            // Positions 0 to 2 are read as _id, name and number and written back unchanged, so
            // only is_favorites becomes 1.
            long ID = cursor2.getLong(0);
            String name = cursor2.getString(1);
            String mo = cursor2.getString(2);
            ContentValues values2 = new ContentValues();
            values2.put("favorites_name", name);
            values2.put("favorites_number", mo);
            values2.put("is_favorites", 1);
            values2.put("contact_id", contactId);
            database.update("tbl_favorites", values2, "_id=" + ID, null);
        }

        return fave;
    }

    //TABLE SEARCH_HISTORY
    private synchronized long countSearchHistory()
    {
        // COUNT(*) always returns one row, so longForQuery always has a value to read.
        return DatabaseUtils.longForQuery(database, "SELECT COUNT(*) FROM tbl_search_history", null);
    }

    /**
     * Keeps tbl_search_history at most 50 rows. Below 50 it just inserts. At 50 or more it deletes
     * one row and then inserts, so the count does not grow. Example: with 50 rows the check fails,
     * one row is removed and the new one added, leaving 50. The same number searched twice takes
     * two slots.
     */
    public final long insertSearchHistory(String searchName,String searchNumber,String searchUrl,String searchThumb,String searchStatus,String searchIchat,String searchXmpp,String searchXmppServer,String searchDate,String searchCode,String searchCountry,String searchType,String premium,String isBlocked,String longitude,String latitude,String appId){
        ContentValues values = new ContentValues();
        values.put("search_name", searchName);
        values.put("search_number",searchNumber);
        values.put("search_img_url", searchUrl);
        values.put("search_thumb_url", searchThumb);
        values.put("search_status",searchStatus);
        values.put("search_ischat", searchIchat);
        values.put("search_xmpp_username", searchXmpp);
        values.put("search_xmpp_server", searchXmppServer);
        values.put("search_code", searchCode);
        values.put("search_country", searchCountry);
        values.put("search_date", searchDate);
        values.put("search_type", searchType);
        values.put("search_premium", premium);
        values.put("search_isblocked", isBlocked);
        values.put("search_longitude", longitude);
        values.put("search_latitude", latitude);
        values.put("app_id", appId);

        // countSearchHistory is synchronized on this instance, so the row count is read under that
        // lock, but the insert or delete below runs after it returns.
        if(countSearchHistory() < 50)
        {
            return database.insert("tbl_search_history", null, values);
        }
        else
        {
            // This query has no ORDER BY, so the row deleted is whichever one SQLite returns
            // first.
            Cursor c = database.query("tbl_search_history",null,null,null,null,null,null);
            if( c.moveToFirst() )
            {
                String id = c.getString(c.getColumnIndex("_id"));

                // Delete the row with the found id
                database.delete("tbl_search_history", "_id=?", new String[]{id});
            }
            c.close();

            // insert new values
            return database.insert("tbl_search_history", null, values);
        }
    }

    /**
     * Deletes every history row with this exact search_number. Returns true whether or not any row
     * matched.
     */
    public synchronized boolean removeSearchHistory(String num){
        Cursor c=database.rawQuery("select * from tbl_search_history where search_number = ?", new String[]{String.valueOf(num)});
        if (c.moveToFirst()) {
            do {
                String id=(c.getString (c.getColumnIndex("_id")));
                database.delete("tbl_search_history", "_id = " + id, null);
            } while (c.moveToNext());
        }
        return true;

    }

    public static ArrayList<CallerProfile> getSearchHistory()
    {
        ArrayList<CallerProfile> contacts = new ArrayList<CallerProfile>();
        // Newest entries come first, by descending _id.
        String countQuery = "SELECT * FROM tbl_search_history ORDER BY _id DESC";
        Cursor cursor = database.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {
            do{
                // Empty strings and -1 fill the CallerProfile arguments that this table has no
                // column for.
                CallerProfile contact=new CallerProfile(cursor.getString(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("search_number")), cursor.getString(cursor.getColumnIndex("search_name")), cursor.getString(cursor.getColumnIndex("search_xmpp_server")),cursor.getString(cursor.getColumnIndex("search_status")), cursor.getString(cursor.getColumnIndex("search_img_url")),cursor.getString(cursor.getColumnIndex("search_thumb_url")), cursor.getString(cursor.getColumnIndex("search_xmpp_username")),cursor.getString(cursor.getColumnIndex("search_ischat")), cursor.getString(cursor.getColumnIndex("search_date")), cursor.getString(cursor.getColumnIndex("search_code")),cursor.getString(cursor.getColumnIndex("search_country")), cursor.getString(cursor.getColumnIndex("search_type")),"","",cursor.getString(cursor.getColumnIndex("search_premium")),-1,cursor.getString(cursor.getColumnIndex("search_isblocked")),cursor.getString(cursor.getColumnIndex("app_id")),"","");
                try {
                    // The stored longitude and latitude are passed to setAccessToken and
                    // setRefreshToken respectively. An exception here is printed, and the profile
                    // is still added without them.
                    contact.setAccessToken(cursor.getString(cursor.getColumnIndex("search_longitude")));
                    contact.setRefreshToken(cursor.getString(cursor.getColumnIndex("search_latitude")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                contacts.add(contact);
            }while(cursor.moveToNext());
        }
        return contacts;
    }

    //TABLE REPORT

    public synchronized boolean updateReportStatus(String num,String status){
        // Only one row is updated. The loop leaves id at the last row the cursor returns for this
        // reported_id, so other rows with the same reported_id keep their old status. Returns
        // false when no row matches.
        boolean success=false;
        String id="";
        String countQuery = "select * from tbl_report where reported_id = ?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(num)});
        if(cursor.getCount() > 0) {
            // getCount above already guarantees at least one row, so this loop always sets id
            // before the update.
            while(cursor.moveToNext())
            {
                id=cursor.getString(0);
            }
            ContentValues values = new ContentValues();
            values.put("reported_status",status);
            // The update matches by the _id found above. It returns false only if that row
            // vanished between the query and the update.
            if (database.update("tbl_report", values, "_id=" + id, null) > 0)
                success = true;
            else
                success = false;
        }
        return success;
    }

    /**
     * reportedImageUrl is written to the reported_imageurl column, and no check is made for an
     * existing report on the same reported_id.
     */
    public static long insertReport(String reportedId,String reportedMo,String reportedName,String reportedReason,String reportedImageUrl,String reportedDate,String reportedStatus) {
        ContentValues values = new ContentValues();
        values.put("reported_id", reportedId);
        values.put("reported_mo", reportedMo);
        values.put("reported_name",reportedName);
        values.put("reported_date",reportedDate);
        values.put("reported_reason",reportedReason);
        values.put("reported_status",reportedStatus);
        values.put("reported_imageurl", reportedImageUrl);
        return database.insert("tbl_report", null, values);
    }

    /**
     * Removes every report row for this reported_id. Returns true whether or not any row matched.
     */
    public synchronized boolean removeReport(String reportedId){
        Cursor c=database.rawQuery("select * from tbl_report where reported_id = ?", new String[]{String.valueOf(reportedId)});
        if (c.moveToFirst()) {
            do {
                String id=(c.getString (c.getColumnIndex("_id")));
                database.delete("tbl_report", "_id = " + id, null);
            } while (c.moveToNext());
        }
        return true;

    }

    public static ArrayList<ReportItem> getReports()
    {
        // Newest reports come first, by descending _id.
        ArrayList<ReportItem> reports = new ArrayList<>();
        String countQuery = "SELECT * FROM tbl_report ORDER BY _id DESC";
        Cursor cursor = database.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {
            do{
                ReportItem report=new ReportItem(cursor.getString(cursor.getColumnIndex("reported_id")), cursor.getString(cursor.getColumnIndex("reported_name")), cursor.getString(cursor.getColumnIndex("reported_imageurl")), cursor.getString(cursor.getColumnIndex("reported_mo")), cursor.getString(cursor.getColumnIndex("reported_reason")),cursor.getString(cursor.getColumnIndex("reported_date")), cursor.getString(cursor.getColumnIndex("reported_status")));
                reports.add(report);
            }while(cursor.moveToNext());
        }
        return reports;
    }

    //TABLE STATUS
    public static ArrayList<String> getStatusTexts()
    {
        // Returns status texts in the table's natural order, including duplicates if the same text
        // was inserted twice.
        ArrayList<String> texts = new ArrayList<String>();
        String countQuery = "SELECT * FROM tbl_status";
        Cursor cursor = database.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {
            do{
                String text=cursor.getString(cursor.getColumnIndex("status_text"));
                texts.add(text);
            }while(cursor.moveToNext());
        }
        return texts;
    }

    /**
     * Stores transitionName as status_text. Duplicates are not rejected here; hasStatus lets a
     * caller check before inserting.
     */
    public static long insertStatus(String transitionName)
    {
        ContentValues values = new ContentValues();
        values.put("status_text", transitionName);
        return database.insert("tbl_status",null,values);
    }

    public synchronized boolean removeStatus(String text){
        // Deletes every row with exactly this text. Returns true regardless of how many rows, if
        // any, matched.
        Cursor c=database.rawQuery("select * from tbl_status where status_text = ?", new String[]{String.valueOf(text)});
        while(c.moveToNext()){
            String id=(c.getString (c.getColumnIndex("_id")));
            database.delete("tbl_status", "_id = " + id, null);
        }
        return true;
    }

    public synchronized boolean hasStatus(String status)
    {
        boolean hasStatus = false;
        // COUNT(*) always yields one row, so moveToNext succeeds and the count, possibly 0,
        // decides the result.
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM tbl_status WHERE status_text =?", new String[]{String.valueOf(status)});
        if(cursor.moveToNext()) {
            final int count = cursor.getInt(0);
            hasStatus = (count > 0);
        }
        cursor.close();
        return hasStatus;
    }

    //TABLE CHAT_MESSAGES
    public static boolean hasChatMessage(String remoteJid,String messageId){
        // Both remote_jid and message_id must match, so the same message id under a different jid
        // does not count as present.
        boolean hasMessage = false;
        Cursor cursor = database.rawQuery("SELECT COUNT(*) from tbl_chat where remote_jid = ? and message_id = ?", new String[]{String.valueOf(remoteJid), String.valueOf(messageId)});
        if(cursor.moveToNext()) {
            final int count = cursor.getInt(0);
            hasMessage = (count > 0);
        }
        cursor.close();
        return hasMessage;
    }

    /**
     * The from_me, message_status and file_status columns are int columns. The queries below
     * compare them with ordinals of ChatActivity.Type, MessageObject.MessageState and
     * ChatBaseAdapter.FileStatus, so reordering those enums would change which stored rows match.
     */
    public static long insertChatMessage(String remoteJid,String contactName,String deviceType,String messageId,int fromMe,String chatType,String chatBody,int messageStatus,String fileName,String fileSize,String fileLink,String filePath,String fileDuration,int fileStatus,String longitude, String latitude,String messageStanza,String delayTime,String dateTime)
    {
        ContentValues chatValues = new ContentValues();
        chatValues.put("remote_jid", remoteJid);
        chatValues.put("name", contactName);
        chatValues.put("device", deviceType);
        chatValues.put("message_id", messageId);
        chatValues.put("from_me", fromMe);
        chatValues.put("chat_type", chatType);
        chatValues.put("chat_body", chatBody);
        chatValues.put("message_status", messageStatus);
        chatValues.put("file_name", fileName);
        chatValues.put("file_size", fileSize);
        chatValues.put("file_link", fileLink);
        chatValues.put("file_path", filePath);
        chatValues.put("file_duration", fileDuration);
        chatValues.put("file_status", fileStatus);
        chatValues.put("longitude", longitude);
        chatValues.put("latitude", latitude);
        chatValues.put("message_stanza", messageStanza);
        chatValues.put("delay_time", delayTime);
        chatValues.put("date_time", dateTime);
        return database.insert("tbl_chat",null,chatValues);
    }

    /**
     * Overwrites every column of the row with this _id; there is no partial update. Callers read
     * the full row, change one or two values and pass everything back. Any column passed with a
     * stale or wrong value replaces what was stored.
     */
    private static void updateChatMessage(long rowId,String remoteJid, String contactName, String deviceType, String messageId, int fromMe, String chatType, String chatBody, int messageStatus, String fileName, String fileSize, String fileLink, String filePath, String fileDuration, int fileStatus, String longitude, String latitude, String messageStanza, String delayTime,String dateTime)
    {
        ContentValues chatValues = new ContentValues();
        chatValues.put("remote_jid", remoteJid);
        chatValues.put("name", contactName);
        chatValues.put("device", deviceType);
        chatValues.put("message_id", messageId);
        chatValues.put("from_me", fromMe);
        chatValues.put("chat_type", chatType);
        chatValues.put("chat_body", chatBody);
        chatValues.put("message_status", messageStatus);
        chatValues.put("file_name", fileName);
        chatValues.put("file_size", fileSize);
        chatValues.put("file_link", fileLink);
        chatValues.put("file_path", filePath);
        chatValues.put("file_duration", fileDuration);
        chatValues.put("file_status", fileStatus);
        chatValues.put("longitude", longitude);
        chatValues.put("latitude", latitude);
        chatValues.put("message_stanza",messageStanza);
        chatValues.put("delay_time", delayTime);
        chatValues.put("date_time",dateTime);
        // The update's result is discarded, so callers cannot tell whether the _id matched a row.
        database.update("tbl_chat", chatValues, "_id=" + rowId, null);
    }

    public static ArrayList<String> getMessageIdsByState(String messageId,MessageObject.MessageState messageState,String remoteJid){
        ArrayList<String> messageIds = new ArrayList<String>();
        try {
            // rowId becomes the _id of the first row carrying messageId, or stays 0 when there is
            // none. The _id<=rowId bound below then matches no row with a positive _id, so nothing
            // is advanced.
            int rowId = 0;
            String countQuery = "SELECT * FROM tbl_chat WHERE message_id =?";
            Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(messageId)});
            if (cursor.moveToNext()) {
                rowId = cursor.getInt(0);
            }
            cursor.close();

            // A contact-delivered receipt advances every outgoing message to this jid that is
            // still SERVER_DELIVERED and sits at or before the receipted row, not just that one
            // message. Example: rows 5, 7 and 9 are SERVER_DELIVERED and the receipt names the
            // message at row 7, so rows 5 and 7 become CONTACT_DELIVERED and their ids are
            // returned, while row 9 is unchanged.
            if (messageState.equals(MessageObject.MessageState.CONTACT_DELIVERED)) {
                // Only messages that are not files, or files whose status is completed, playing or
                // paused, qualify. Files in any other state keep their message_status until their
                // file state changes.
                String countQuery2 = "SELECT * FROM tbl_chat WHERE message_status ="
                        + MessageObject.MessageState.SERVER_DELIVERED.ordinal() + " AND from_me="
                        + ChatActivity.Type.sent.ordinal() + " AND remote_jid=?"
                        + " AND (file_status = " + ChatBaseAdapter.FileStatus.NOT_FILE.ordinal()
                        + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()
                        + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_PLAYING.ordinal()
                        + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal() + ") "
                        + " AND _id<=" + rowId;
                Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(remoteJid)});
                while (cursor2.moveToNext()) {
                    messageIds.add(cursor2.getString(cursor2.getColumnIndex("message_id")));
                    long id = cursor2.getLong(0); //ID of row on tbl_chat
                    String remoteJid2 = cursor2.getString(cursor2.getColumnIndex("remote_jid"));
                    String contactName = cursor2.getString(cursor2.getColumnIndex("name"));
                    String deviceType = cursor2.getString(cursor2.getColumnIndex("device"));
                    String messageId2 = cursor2.getString(cursor2.getColumnIndex("message_id"));
                    int fromMe = cursor2.getInt(cursor2.getColumnIndex("from_me"));
                    String chatType = cursor2.getString(cursor2.getColumnIndex("chat_type"));
                    String chatBody = cursor2.getString(cursor2.getColumnIndex("chat_body"));
                    // Only message_status changes. Every other column is copied back exactly as it
                    // was read.
                    int messageStatus = messageState.ordinal();
                    String fileName = cursor2.getString(cursor2.getColumnIndex("file_name"));
                    String fileSize = cursor2.getString(cursor2.getColumnIndex("file_size"));
                    String fileLink = cursor2.getString(cursor2.getColumnIndex("file_link"));
                    String filePath = cursor2.getString(cursor2.getColumnIndex("file_path"));
                    String fileDuration = cursor2.getString(cursor2.getColumnIndex("file_duration"));
                    int fileStatus = cursor2.getInt(cursor2.getColumnIndex("file_status"));
                    String longitude = cursor2.getString(cursor2.getColumnIndex("longitude"));
                    String latitude = cursor2.getString(cursor2.getColumnIndex("latitude"));
                    String messageStanza = cursor2.getString(cursor2.getColumnIndex("message_stanza"));
                    String delayTime = cursor2.getString(cursor2.getColumnIndex("delay_time"));
                    String dateTime = cursor2.getString(cursor2.getColumnIndex("date_time"));

                    updateChatMessage(id, remoteJid2, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, fileStatus, longitude, latitude,messageStanza,delayTime,dateTime);
                }
                cursor2.close();
            }
            else if (messageState.equals(MessageObject.MessageState.CONTACT_READ)) {
                String countQuery2 = "SELECT * FROM tbl_chat WHERE message_status ="
                        + MessageObject.MessageState.CONTACT_DELIVERED.ordinal() + " AND from_me="
                        + ChatActivity.Type.sent.ordinal() + " AND remote_jid=?"
                        + " AND (file_status = " + ChatBaseAdapter.FileStatus.NOT_FILE.ordinal()
                        + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()
                        + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_PLAYING.ordinal()
                        + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal() + ") "
                        + " AND _id<=" + rowId;
                Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(remoteJid)});
                while (cursor2.moveToNext()) {
                    messageIds.add(cursor2.getString(cursor2.getColumnIndex("message_id")));
                    long id = cursor2.getLong(0); //ID of row on tbl_chat
                    String remoteJid2 = cursor2.getString(cursor2.getColumnIndex("remote_jid"));
                    String contactName = cursor2.getString(cursor2.getColumnIndex("name"));
                    String deviceType = cursor2.getString(cursor2.getColumnIndex("device"));
                    String messageId2 = cursor2.getString(cursor2.getColumnIndex("message_id"));
                    int fromMe = cursor2.getInt(cursor2.getColumnIndex("from_me"));
                    String chatType = cursor2.getString(cursor2.getColumnIndex("chat_type"));
                    String chatBody = cursor2.getString(cursor2.getColumnIndex("chat_body"));
                    int messageStatus = messageState.ordinal();
                    String fileName = cursor2.getString(cursor2.getColumnIndex("file_name"));
                    String fileSize = cursor2.getString(cursor2.getColumnIndex("file_size"));
                    String fileLink = cursor2.getString(cursor2.getColumnIndex("file_link"));
                    String filePath = cursor2.getString(cursor2.getColumnIndex("file_path"));
                    String fileDuration = cursor2.getString(cursor2.getColumnIndex("file_duration"));
                    int fileStatus = cursor2.getInt(cursor2.getColumnIndex("file_status"));
                    String longitude = cursor2.getString(cursor2.getColumnIndex("longitude"));
                    String latitude = cursor2.getString(cursor2.getColumnIndex("latitude"));
                    String messageStanza = cursor2.getString(cursor2.getColumnIndex("message_stanza"));
                    String delayedTime = cursor2.getString(cursor2.getColumnIndex("delay_time"));
                    String dateTime = cursor2.getString(cursor2.getColumnIndex("date_time"));
                    updateChatMessage(id, remoteJid2, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, fileStatus, longitude,  latitude,messageStanza,delayedTime,dateTime);
                }
                cursor2.close();
            }
            else if(messageState.equals(MessageObject.MessageState.SERVER_DELIVERED)||messageState.equals(MessageObject.MessageState.CONTACT_BLOCKED)||messageState.equals(MessageObject.MessageState.CONTACT_CHAT_OFF)||messageState.equals(MessageObject.MessageState.CONTACT_NOT_FOUND)){
                // Server acknowledgement and the three contact-side failure states all advance
                // NOT_SENT rows, so after any of them those rows leave the set that getUnsentChats
                // returns.
                String countQuery2 = "SELECT * FROM tbl_chat WHERE message_status ="
                    + MessageObject.MessageState.NOT_SENT.ordinal() + " AND from_me="
                    + ChatActivity.Type.sent.ordinal() + " AND remote_jid=?"
                    + " AND (file_status = " + ChatBaseAdapter.FileStatus.NOT_FILE.ordinal()
                    + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()
                    + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_PLAYING.ordinal()
                    + " OR file_status = " + ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal() + ") "
                    + " AND _id<=" + rowId;
                Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(remoteJid)});
                while (cursor2.moveToNext()) {
                    messageIds.add(cursor2.getString(cursor2.getColumnIndex("message_id")));
                    long id = cursor2.getLong(0); //ID of row on tbl_chat
                    String remoteJid2 = cursor2.getString(cursor2.getColumnIndex("remote_jid"));
                    String contactName = cursor2.getString(cursor2.getColumnIndex("name"));
                    String deviceType = cursor2.getString(cursor2.getColumnIndex("device"));
                    String messageId2 = cursor2.getString(cursor2.getColumnIndex("message_id"));
                    int fromMe = cursor2.getInt(cursor2.getColumnIndex("from_me"));
                    String chatType = cursor2.getString(cursor2.getColumnIndex("chat_type"));
                    String chatBody = cursor2.getString(cursor2.getColumnIndex("chat_body"));
                    int messageStatus = messageState.ordinal();
                    String fileName = cursor2.getString(cursor2.getColumnIndex("file_name"));
                    String fileSize = cursor2.getString(cursor2.getColumnIndex("file_size"));
                    String fileLink = cursor2.getString(cursor2.getColumnIndex("file_link"));
                    String filePath = cursor2.getString(cursor2.getColumnIndex("file_path"));
                    String fileDuration = cursor2.getString(cursor2.getColumnIndex("file_duration"));
                    int fileStatus = cursor2.getInt(cursor2.getColumnIndex("file_status"));
                    String longitude = cursor2.getString(cursor2.getColumnIndex("longitude"));
                    String latitude = cursor2.getString(cursor2.getColumnIndex("latitude"));
                    String messageStanza = cursor2.getString(cursor2.getColumnIndex("message_stanza"));
                    String delayTime=cursor2.getString(cursor2.getColumnIndex("delay_time"));
                    String dateTime = cursor2.getString(cursor2.getColumnIndex("date_time"));
                    updateChatMessage(id, remoteJid2, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, fileStatus, longitude,  latitude,messageStanza,delayTime,dateTime);
                }
                cursor2.close();
            }
            else {
                // any other state only reports the given message id
                messageIds.add(messageId);
            }

            // On success the list holds every id whose row was advanced, in cursor order. It can
            // be empty when nothing qualified.
            return messageIds;
        }
        catch(Exception exception)
        {
            // An exception adds messageId to whatever ids were already collected, so the list can
            // hold earlier ids plus the requested one. Rows updated before the exception stay
            // updated.
            messageIds.add(messageId);
        }
        return messageIds;
    }

    public static Cursor getProfileByUsername(String username)
    {
        // Matches XMPP_USERNAME exactly. The caller gets an open cursor and closes it.
        String countQuery = "SELECT * FROM tbl_profiles WHERE XMPP_USERNAME=?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(username)});
        return cursor;
    }

    public static void deleteChatByJid(String remoteJid)
    {
        // Deletes every tbl_chat row for this jid one at a time by _id. The first row is handled
        // before the loop, so moveToNext continues from the second.
        String countQuery2 = "SELECT * FROM tbl_chat WHERE remote_jid =?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(remoteJid)});

        if (cursor2.moveToFirst()) {
            final long rowId = cursor2.getLong(cursor2.getColumnIndex("_id"));
            database.delete("tbl_chat", "_id=" + rowId, null);
            while (cursor2.moveToNext()) {
                final long rowId2 = cursor2.getLong(cursor2.getColumnIndex("_id"));
                database.delete("tbl_chat", "_id=" + rowId2, null);
            }
        }
    }

    public static void deletePendingByJid(String remoteJid)
    {
        // Removes all pending markers for the jid one row at a time.
        String countQuery2 = "SELECT * FROM tbl_pending WHERE remote_jid =?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(remoteJid)});

        while (cursor2.moveToNext()) {
            final long rowId2 = cursor2.getLong(cursor2.getColumnIndex("_id"));
            database.delete("tbl_pending", "_id=" + rowId2, null);
        }

        // Here restartService runs before the UPDATE_CHAT_COUNT broadcast, the reverse of
        // insertPending. Both happen even when no row matched.
        Xmpp_service.restartService();
        Intent updateChatCount = new Intent("UPDATE_CHAT_COUNT");
        ApplicationContext.getContext().sendBroadcast(updateChatCount);
    }

    public static void deleteConversationsById(String conversationId)
    {
        // Deletes every conversation row with this id, including duplicates left by repeated
        // insertConversation calls.
        String countQuery2 = "SELECT * FROM tbl_conversations WHERE conversation_id =?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(conversationId)});

        if (cursor2.moveToFirst()) {
            final long rowId = cursor2.getLong(cursor2.getColumnIndex("_id"));
            database.delete("tbl_conversations", "_id=" + rowId, null);
            while (cursor2.moveToNext()) {
                final long rowId2 = cursor2.getLong(cursor2.getColumnIndex("_id"));
                database.delete("tbl_conversations", "_id=" + rowId2, null);
            }
        }
    }

    /**
     * notificationDesc goes into notifications_tag and notificationTitle into notifications_text.
     * getNotifications reads those columns back into the same argument positions of
     * NotificationItem's constructor.
     */
    public static long insertNotification(String notificationId,String notificationDesc,String notificationTitle,String notificationPriority,String notificationLink){
        ContentValues values = new ContentValues();
        values.put("notifications_id", notificationId);
        values.put("notifications_tag",notificationDesc);
        values.put("notifications_text", notificationTitle);
        values.put("notifications_priority", notificationPriority);
        values.put("notifications_url", notificationLink);
        // notifications_status is not taken from a parameter. It always receives the current
        // date-time string from AppUtilities at insert time.
        values.put("notifications_status", AppUtilities.currentDateTimeString());
        return database.insert("tbl_notifications", null, values);
    }


    public synchronized boolean removeNotification(String notificationId){
        // Deletes every row with this notifications_id. Returns true whether or not any matched.
        Cursor c=database.rawQuery("select * from tbl_notifications where notifications_id = ?", new String[]{String.valueOf(notificationId)});
        if (c.moveToFirst()) {
            do {
                String id=(c.getString (c.getColumnIndex("_id")));
                database.delete("tbl_notifications", "_id = " + id, null);
            } while (c.moveToNext());
        }
        return true;

    }

    public static ArrayList<NotificationItem> getNotifications()
    {
        // Newest notifications come first, by descending _id. An empty table gives an empty list.
        ArrayList<NotificationItem> notifications = new ArrayList<>();
        String countQuery = "SELECT * FROM tbl_notifications ORDER BY _id DESC";
        Cursor cursor = database.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {
            do{
                NotificationItem notification=new NotificationItem(cursor.getString(cursor.getColumnIndex("notifications_id")), cursor.getString(cursor.getColumnIndex("notifications_tag")), cursor.getString(cursor.getColumnIndex("notifications_text")), cursor.getString(cursor.getColumnIndex("notifications_priority")), cursor.getString(cursor.getColumnIndex("notifications_url")),cursor.getString(cursor.getColumnIndex("notifications_status")));
                notifications.add(notification);
            }while(cursor.moveToNext());
        }
        return notifications;
    }

    public static boolean deleteAllChats()
    {
        // Returns false when tbl_chat was already empty.
        return database.delete("tbl_chat", null, null) > 0;
    }

    public static boolean deleteAllPending()
    {
        // success reflects only whether rows were deleted. The restart and broadcast below run in
        // both cases.
        boolean success = database.delete("tbl_pending", null, null) > 0;
        Xmpp_service.restartService();
        Intent updateChatCount = new Intent("UPDATE_CHAT_COUNT");
        ApplicationContext.getContext().sendBroadcast(updateChatCount);
        return success;
    }

    public static void deleteChatsByMessageId(String messageId)
    {
        // Deletes every row with this message_id, across all jids.
        String countQuery = "SELECT * FROM tbl_chat WHERE message_id =?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(messageId)});
        while (cursor.moveToNext()) {
            final long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            database.delete("tbl_chat", "_id=" + rowId, null);
        }
    }

    public static void updateChatFileLink(String messageId, ChatBaseAdapter.FileStatus fileStatus, String fileLink)
    {
        // Only the first row with this message_id is touched. file_link and file_status are
        // replaced, and every other column is copied back as read.
        String countQuery2 = "SELECT * FROM tbl_chat WHERE message_id =?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(messageId)});

        if (cursor2.moveToNext()) {
            long rowId = cursor2.getLong(0); //ID of row on tbl_chat
            String remoteJid = cursor2.getString(cursor2.getColumnIndex("remote_jid"));
            String contactName = cursor2.getString(cursor2.getColumnIndex("name"));
            String deviceType = cursor2.getString(cursor2.getColumnIndex("device"));
            String messageId2 = cursor2.getString(cursor2.getColumnIndex("message_id"));
            int fromMe = cursor2.getInt(cursor2.getColumnIndex("from_me"));
            String chatType = cursor2.getString(cursor2.getColumnIndex("chat_type"));
            String chatBody = cursor2.getString(cursor2.getColumnIndex("chat_body"));
            // message_status is read from the row, so a file-link change never alters delivery
            // state.
            int messageStatus = cursor2.getInt(cursor2.getColumnIndex("message_status"));
            String fileName = cursor2.getString(cursor2.getColumnIndex("file_name"));
            String fileSize = cursor2.getString(cursor2.getColumnIndex("file_size"));
            String filePath = cursor2.getString(cursor2.getColumnIndex("file_path"));
            String fileDuration = cursor2.getString(cursor2.getColumnIndex("file_duration"));
            String longitude = cursor2.getString(cursor2.getColumnIndex("longitude"));
            String latitude = cursor2.getString(cursor2.getColumnIndex("latitude"));
            String messageStanza = cursor2.getString(cursor2.getColumnIndex("message_stanza"));
            String delayTime = cursor2.getString(cursor2.getColumnIndex("delay_time"));
            String dateTime = cursor2.getString(cursor2.getColumnIndex("date_time"));
            // The new file state is stored as its ordinal, matching the file_status comparisons
            // used in the unsent and receipt queries.
            updateChatMessage(rowId, remoteJid, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, fileStatus.ordinal(), longitude, latitude,messageStanza,delayTime,dateTime);
        }
        cursor2.close();
    }

    public static void updateChatFileStatus(String messageId, ChatBaseAdapter.FileStatus fileStatus)
    {
        // Changes only file_status on the first row with this message_id. Moving a file into or
        // out of completed, playing or paused decides whether the receipt and unsent queries can
        // pick it up.
        String countQuery2 = "SELECT * FROM tbl_chat WHERE message_id =?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(messageId)});

        if (cursor2.moveToNext()) {
            long rowId = cursor2.getLong(0); //ID of row on tbl_chat
            String remoteJid = cursor2.getString(cursor2.getColumnIndex("remote_jid"));
            String contactName = cursor2.getString(cursor2.getColumnIndex("name"));
            String deviceType = cursor2.getString(cursor2.getColumnIndex("device"));
            String messageId2 = cursor2.getString(cursor2.getColumnIndex("message_id"));
            int fromMe = cursor2.getInt(cursor2.getColumnIndex("from_me"));
            String chatType = cursor2.getString(cursor2.getColumnIndex("chat_type"));
            String chatBody = cursor2.getString(cursor2.getColumnIndex("chat_body"));
            int messageStatus = cursor2.getInt(cursor2.getColumnIndex("message_status"));
            String fileName = cursor2.getString(cursor2.getColumnIndex("file_name"));
            String fileSize = cursor2.getString(cursor2.getColumnIndex("file_size"));
            String fileLink = cursor2.getString(cursor2.getColumnIndex("file_link"));
            String filePath = cursor2.getString(cursor2.getColumnIndex("file_path"));
            String fileDuration = cursor2.getString(cursor2.getColumnIndex("file_duration"));
            String longitude = cursor2.getString(cursor2.getColumnIndex("longitude"));
            String latitude = cursor2.getString(cursor2.getColumnIndex("latitude"));
            String messageStanza = cursor2.getString(cursor2.getColumnIndex("message_stanza"));
            String delayTime = cursor2.getString(cursor2.getColumnIndex("delay_time"));
            String dateTime = cursor2.getString(cursor2.getColumnIndex("date_time"));
            // fileLink here is the stored value read above, so the link is preserved.
            updateChatMessage(rowId, remoteJid, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, fileStatus.ordinal(), longitude, latitude,messageStanza,delayTime,dateTime);
        }
        cursor2.close();
    }

    public static void updateChatFilePath(String messageId, ChatBaseAdapter.FileStatus fileStatus, String filePath)
    {
        // Replaces file_path and file_status on the first matching row. The stored file_link is
        // kept.
        String countQuery2 = "SELECT * FROM tbl_chat WHERE message_id =?";
        Cursor cursor2 = database.rawQuery(countQuery2, new String[]{String.valueOf(messageId)});

        if (cursor2.moveToNext()) {
            long rowId = cursor2.getLong(0); //ID of row on tbl_chat
            String remoteJid = cursor2.getString(cursor2.getColumnIndex("remote_jid"));
            String contactName = cursor2.getString(cursor2.getColumnIndex("name"));
            String deviceType = cursor2.getString(cursor2.getColumnIndex("device"));
            String messageId2 = cursor2.getString(cursor2.getColumnIndex("message_id"));
            int fromMe = cursor2.getInt(cursor2.getColumnIndex("from_me"));
            String chatType = cursor2.getString(cursor2.getColumnIndex("chat_type"));
            String chatBody = cursor2.getString(cursor2.getColumnIndex("chat_body"));
            int messageStatus = cursor2.getInt(cursor2.getColumnIndex("message_status"));
            String fileName = cursor2.getString(cursor2.getColumnIndex("file_name"));
            String fileSize = cursor2.getString(cursor2.getColumnIndex("file_size"));
            String fileLink = cursor2.getString(cursor2.getColumnIndex("file_link"));
            String fileDuration = cursor2.getString(cursor2.getColumnIndex("file_duration"));
            String longitude = cursor2.getString(cursor2.getColumnIndex("longitude"));
            String latitude = cursor2.getString(cursor2.getColumnIndex("latitude"));
            String messageStanza = cursor2.getString(cursor2.getColumnIndex("message_stanza"));
            String delayTime = cursor2.getString(cursor2.getColumnIndex("delay_time"));
            String dateTime = cursor2.getString(cursor2.getColumnIndex("date_time"));
            updateChatMessage(rowId, remoteJid, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, fileStatus.ordinal(), longitude, latitude,messageStanza,delayTime,dateTime);
        }
        cursor2.close();
    }

    public static Cursor getUnsentChats(){
        // Selects outgoing NOT_SENT rows that are not files, or whose file is completed, playing
        // or paused, across every jid and without a row bound. These are the rows that the
        // NOT_SENT branch of getMessageIdsByState would advance.
        String countQuery = "SELECT * FROM tbl_chat WHERE message_status= " + MessageObject.MessageState.NOT_SENT.ordinal() + " AND from_me = " + ChatActivity.Type.sent.ordinal() + " AND (file_status = "+ ChatBaseAdapter.FileStatus.NOT_FILE.ordinal()+" OR file_status = "+ChatBaseAdapter.FileStatus.FILE_COMPLETED.ordinal()+" OR file_status = "+ChatBaseAdapter.FileStatus.FILE_PLAYING.ordinal()+" OR file_status = "+ChatBaseAdapter.FileStatus.FILE_PAUSED.ordinal()+")";
        Cursor cursor = database.rawQuery(countQuery, null);
        return cursor;
    }

    public static MessageObject messageFromCursor(Cursor cursor){
        // Reads the cursor's current row, so the caller must have positioned it. date_time must be
        // a numeric string, because it goes through Long.parseLong before formatting. name,
        // chat_body and file_path pass through AppUtilities.decodeTokens. The literal 0, 0.0F and
        // second 0 fill constructor slots that have no stored column.
        MessageObject message = new MessageObject(
                cursor.getString(cursor.getColumnIndex("remote_jid")),
                AppUtilities.decodeTokens(cursor.getString(cursor.getColumnIndex("name"))),
                AppUtilities.decodeTokens(cursor.getString(cursor.getColumnIndex("chat_body"))),
                AppUtilities.decodeTokens(cursor.getString(cursor.getColumnIndex("file_path"))),
                AppUtilities.formatDateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("date_time")))),
                cursor.getString(cursor.getColumnIndex("file_link")),
                cursor.getString(cursor.getColumnIndex("message_id")),
                cursor.getInt(cursor.getColumnIndex("file_status")),
                cursor.getInt(cursor.getColumnIndex("message_status")),
                0,
                cursor.getInt(cursor.getColumnIndex("file_size")),
                cursor.getInt(cursor.getColumnIndex("file_duration")),
                0.0F,
                0,
                chatTypeToMessageType(cursor.getString(cursor.getColumnIndex("chat_type"))),
                cursor.getString(cursor.getColumnIndex("message_stanza"))
        );
        return message;
    }

    /**
     * Maps a stored chat_type, the string form of a ChatBaseAdapter.RowType, to a MessageType
     * ordinal. The left and right variants of each kind map to the same type; for example, the
     * string of RIGHT_CHAT_AUDIO gives AUDIO's ordinal. A null chat_type throws, since equals is
     * called on it.
     */
    private static int chatTypeToMessageType(String chatType){
        if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_TEXT.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_TEXT.toString())){
            return MessageObject.MessageType.TEXT.ordinal();
        }
        else if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_IMAGE.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_IMAGE.toString())){
            return MessageObject.MessageType.IMAGE.ordinal();
        }
        else if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_RECORD.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_RECORD.toString())){
            return MessageObject.MessageType.RECORDER.ordinal();
        }
        else if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_AUDIO.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_AUDIO.toString())){
            return MessageObject.MessageType.AUDIO.ordinal();
        }
        else if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_VIDEO.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_VIDEO.toString())){
            return MessageObject.MessageType.VIDEO.ordinal();
        }
        else if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_LOCATION.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_LOCATION.toString())){
            return MessageObject.MessageType.LOCATION.ordinal();
        }
        else if(chatType.equals(ChatBaseAdapter.RowType.LEFT_CHAT_FILE.toString()) || chatType.equals(ChatBaseAdapter.RowType.RIGHT_CHAT_FILE.toString())){
            return MessageObject.MessageType.FILE.ordinal();
        }
        else{
            // Any chat_type that none of the branches recognise is treated as FILE.
            return MessageObject.MessageType.FILE.ordinal();
        }
    }

    public static boolean deletePendingById(long id){
        // Unlike deletePendingByJid and deleteAllPending, this sends no UPDATE_CHAT_COUNT
        // broadcast and does not restart Xmpp_service.
        return database.delete("tbl_pending", "_id=" + id, null) > 0;
    }

    public static String[] getChatInfo(String messageId){
        // The message must exist: moveToFirst's result is ignored, so with no row for messageId
        // the getString calls below throw.
        String countQuery = "SELECT * FROM tbl_chat WHERE message_id=?";
        Cursor c = database.rawQuery(countQuery, new String[]{String.valueOf(messageId)});
        c.moveToFirst();
        String name=c.getString(c.getColumnIndex("name"));
        String filePath=c.getString(c.getColumnIndex("file_path"));
        String msgId=c.getString(c.getColumnIndex("message_id"));
        String chatType=c.getString(c.getColumnIndex("chat_type"));
        String dateTime=c.getString(c.getColumnIndex("date_time"));
        String remoteJid=c.getString(c.getColumnIndex("remote_jid"));
        c.close();
        // Callers read this array by position: name, file path, message id, chat type, date_time,
        // remote jid.
        String[] vals = { name, filePath, msgId, chatType, dateTime, remoteJid };
        return vals;
    }

    public static Cursor getChatsExcludingText(String jid) {
        // Keeps every row for the jid except text and location messages, in both directions. Only
        // jid is bound; the four type names are inserted into the SQL text.
        String countQuery = "SELECT * FROM tbl_chat WHERE remote_jid=? AND chat_type<>'" + ChatBaseAdapter.RowType.LEFT_CHAT_TEXT.toString() + "' AND chat_type<>'" + ChatBaseAdapter.RowType.RIGHT_CHAT_TEXT.toString() + "' AND chat_type<>'" + ChatBaseAdapter.RowType.RIGHT_CHAT_LOCATION.toString() + "' AND chat_type<>'" + ChatBaseAdapter.RowType.LEFT_CHAT_LOCATION.toString() + "'";
        Cursor c = database.rawQuery(countQuery, new String[]{String.valueOf(jid)});
        return c;
    }

    public static Cursor getProfilesByNumber(String number) {
        // Matches CONTACTMO exactly as stored. The caller closes the returned cursor.
        String countQuery = "SELECT * FROM tbl_profiles  WHERE CONTACTMO= ?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(number)});
        return cursor;
    }

    public static int countChatsForJid(String jid)
    {
        // COUNT(*) returns one row, so the fallback return of 0 below is only reached if the
        // cursor has no row at all.
        String countQuery = "SELECT COUNT(*) FROM tbl_chat WHERE remote_jid=?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(jid)});
        if(cursor.moveToNext()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    public static Cursor getChatPage(String jid, int pageSize, int offset,int size) {
        // In SQLite, LIMIT a,b skips a rows and returns b. This returns one page counted back from
        // the end of the date_time order. Example: with size 100 and pageSize 20, offset 1 gives
        // LIMIT 80,20, the newest 20 rows; offset 2 gives LIMIT 60,20, the 20 before them. size is
        // meant to be the row count from countChatsForJid.
        String query = "SELECT * FROM tbl_chat WHERE remote_jid=? ORDER BY date_time LIMIT (" + size + "-(" + offset + "*" + pageSize + ")),"+pageSize;
        return database.rawQuery(query, new String[]{String.valueOf(jid)});
    }

    public static Cursor getChatsByJid(String jid) {
        // Returns every row for the jid with no ORDER BY, unlike getChatPage.
        String countQuery = "SELECT * FROM tbl_chat WHERE remote_jid=?";
        Cursor c = database.rawQuery(countQuery, new String[]{String.valueOf(jid)});
        return c;
    }

    //TABLE PEOPLE

    //count pending conversations
    public static int countPendingConversations()
    {
        // Counts join rows, not distinct conversations. Three tbl_pending rows for one jid that
        // has one conversation row count as 3, while pending rows whose jid has no conversation
        // row count as 0.
        String countQuery = "SELECT * FROM tbl_pending AS T"
                + " INNER JOIN tbl_conversations AS M on T.remote_jid = M.conversation_id";
        Cursor cursor = database.rawQuery(countQuery, null);
        // getCount makes the cursor read all joined rows before returning the count.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    //count old people not in the result table
    public static int countPeopleNotInResult()
    {
        // Rows are matched by people_category, so an old row counts as already shown once any
        // result row has the same category, whatever its number.
        String countQuery = "SELECT COUNT(*) FROM tbl_people_old AS T "
                + " LEFT JOIN tbl_people_result AS R on R.people_category = T.people_category"
                + " where R.people_category is NULL";
        Cursor cursor = database.rawQuery(countQuery, null);
        if(cursor.moveToFirst())
        {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    //get up to 50 random people from old people not yet in the result table and record them there
    public static ArrayList<ContactDetails> getRandomPeople()
    {
        // Fills up to 50 people from tbl_people_old in three priority tiers, each picked at
        // random. Every person returned is also written to tbl_people_result, and each tier
        // excludes categories already there. Repeated calls therefore keep drawing people not yet
        // shown until clearPeopleResultTable empties the result table.
        ArrayList<ContactDetails> people = new ArrayList<ContactDetails>();
        try{
        // The same cap limits the first query directly and sizes the remaining LIMIT of the two
        // queries after it.
        int maxFetchLimit = 50;
        int numWithChat = 0;
        int numWithoutChat = 0;
        // First tier: rows whose thumbnail and chat flag are both something other than '0'.
        String countQuery = "SELECT T.people_name, T.people_number, T.people_status, T.people_imageurl, T.people_thumburl, T.people_is_chat, T.people_xmpp_server"
                + ",T.people_redundancy,T.people_category,T.people_show,T.people_premium,T.app_id,T.username,T.LOCATION"
                + " FROM tbl_people_old AS T "
                + " LEFT JOIN tbl_people_result AS R on R.people_category = T.people_category"
                + " where T.people_thumburl <> '0' and T.people_is_chat <> '0' and R.people_category is NULL ORDER BY RANDOM() LIMIT " + maxFetchLimit;

        Cursor cursor = database.rawQuery(countQuery, null);
        while (cursor.moveToNext()) {
            ContactDetails contact = new ContactDetails(
                    cursor.getString(cursor.getColumnIndex("people_number")),
                    cursor.getString(cursor.getColumnIndex("people_name")),
                    cursor.getString(cursor.getColumnIndex("people_is_chat")),
                    cursor.getString(cursor.getColumnIndex("people_status")),
                    cursor.getString(cursor.getColumnIndex("people_imageurl")),
                    cursor.getString(cursor.getColumnIndex("people_thumburl")),
                    cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                    cursor.getInt(cursor.getColumnIndex("people_redundancy")),
                    cursor.getString(cursor.getColumnIndex("people_show")),
                    cursor.getString(cursor.getColumnIndex("people_premium")),
                    cursor.getString(cursor.getColumnIndex("app_id")),
                    cursor.getString(cursor.getColumnIndex("username")),
                    cursor.getString(cursor.getColumnIndex("LOCATION")),
                    cursor.getString(cursor.getColumnIndex("people_category"))
            );
            people.add(contact);
            // Each row is recorded in tbl_people_result as soon as it is read, outside any
            // transaction. If an exception occurs partway, the rows already recorded stay there
            // and the partial list is returned.
            insertResultPeople(cursor.getString(cursor.getColumnIndex("people_number")),
                    cursor.getString(cursor.getColumnIndex("people_name")),
                    cursor.getString(cursor.getColumnIndex("people_is_chat")),
                    cursor.getString(cursor.getColumnIndex("people_status")),
                    cursor.getString(cursor.getColumnIndex("people_imageurl")),
                    cursor.getString(cursor.getColumnIndex("people_thumburl")),
                    cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                    cursor.getInt(cursor.getColumnIndex("people_redundancy")),
                    cursor.getString(cursor.getColumnIndex("people_show")),
                    cursor.getString(cursor.getColumnIndex("people_category")),
                    cursor.getString(cursor.getColumnIndex("people_premium")),
                    cursor.getString(cursor.getColumnIndex("app_id")),
                    cursor.getString(cursor.getColumnIndex("username")),
                    cursor.getString(cursor.getColumnIndex("LOCATION"))
            );
            numWithChat++;
        }

        // Example: the first tier yields 30 rows, so this tier is limited to 20. If it finds 12,
        // the last tier is limited to 8.
        if (numWithChat < maxFetchLimit) {
            //people with a thumbnail but without chat
            //LIMIT 50 - NUM_WITH_CHAT
            countQuery = "SELECT T.people_name, T.people_number, T.people_status, T.people_imageurl, T.people_thumburl, T.people_is_chat, T.people_xmpp_server"
                    + ",T.people_redundancy,T.people_category,T.people_show,T.people_premium,T.app_id,T.username,T.LOCATION"
                    + " FROM tbl_people_old AS T "
                    + " LEFT JOIN tbl_people_result AS R on R.people_category = T.people_category"
                    + " where T.people_thumburl <> '0' and T.people_is_chat = '0' and R.people_category is NULL ORDER BY RANDOM() LIMIT " + (maxFetchLimit - numWithChat);
            cursor = database.rawQuery(countQuery, null);
            while (cursor.moveToNext()) {
                ContactDetails contact = new ContactDetails(
                        cursor.getString(cursor.getColumnIndex("people_number")),
                        cursor.getString(cursor.getColumnIndex("people_name")),
                        cursor.getString(cursor.getColumnIndex("people_is_chat")),
                        cursor.getString(cursor.getColumnIndex("people_status")),
                        cursor.getString(cursor.getColumnIndex("people_imageurl")),
                        cursor.getString(cursor.getColumnIndex("people_thumburl")),
                        cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                        cursor.getInt(cursor.getColumnIndex("people_redundancy")),
                        cursor.getString(cursor.getColumnIndex("people_show")),
                        cursor.getString(cursor.getColumnIndex("people_premium")),
                        cursor.getString(cursor.getColumnIndex("app_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("LOCATION")),
                        cursor.getString(cursor.getColumnIndex("people_category"))
                );
                people.add(contact);
                insertResultPeople(cursor.getString(cursor.getColumnIndex("people_number")),
                        cursor.getString(cursor.getColumnIndex("people_name")),
                        cursor.getString(cursor.getColumnIndex("people_is_chat")),
                        cursor.getString(cursor.getColumnIndex("people_status")),
                        cursor.getString(cursor.getColumnIndex("people_imageurl")),
                        cursor.getString(cursor.getColumnIndex("people_thumburl")),
                        cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                        cursor.getInt(cursor.getColumnIndex("people_redundancy")),
                        cursor.getString(cursor.getColumnIndex("people_show")),
                        cursor.getString(cursor.getColumnIndex("people_category")),
                        cursor.getString(cursor.getColumnIndex("people_premium")),
                        cursor.getString(cursor.getColumnIndex("app_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("LOCATION"))
                );
                numWithoutChat++;
            }
        }
        // Last tier: rows with no thumbnail, whatever their chat flag. Its rows are not counted,
        // because no tier follows it.
        if ((numWithoutChat + numWithChat) < maxFetchLimit) {
            countQuery = "SELECT T.people_name, T.people_number, T.people_status, T.people_imageurl, T.people_thumburl, T.people_is_chat, T.people_xmpp_server"
                    + ",T.people_redundancy,T.people_category,T.people_show,T.people_premium,T.app_id,T.username,T.LOCATION"
                    + " FROM tbl_people_old AS T "
                    + " LEFT JOIN tbl_people_result AS R on R.people_category = T.people_category"
                    + " where T.people_thumburl = '0' and R.people_category is NULL ORDER BY RANDOM() LIMIT " + (maxFetchLimit - numWithoutChat - numWithChat);
            cursor = database.rawQuery(countQuery, null);
            while (cursor.moveToNext()) {
                ContactDetails contact = new ContactDetails(
                        cursor.getString(cursor.getColumnIndex("people_number")),
                        cursor.getString(cursor.getColumnIndex("people_name")),
                        cursor.getString(cursor.getColumnIndex("people_is_chat")),
                        cursor.getString(cursor.getColumnIndex("people_status")),
                        cursor.getString(cursor.getColumnIndex("people_imageurl")),
                        cursor.getString(cursor.getColumnIndex("people_thumburl")),
                        cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                        cursor.getInt(cursor.getColumnIndex("people_redundancy")),
                        cursor.getString(cursor.getColumnIndex("people_show")),
                        cursor.getString(cursor.getColumnIndex("people_premium")),
                        cursor.getString(cursor.getColumnIndex("app_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("LOCATION")),
                        cursor.getString(cursor.getColumnIndex("people_category"))
                );
                people.add(contact);
                insertResultPeople(cursor.getString(cursor.getColumnIndex("people_number")),
                        cursor.getString(cursor.getColumnIndex("people_name")),
                        cursor.getString(cursor.getColumnIndex("people_is_chat")),
                        cursor.getString(cursor.getColumnIndex("people_status")),
                        cursor.getString(cursor.getColumnIndex("people_imageurl")),
                        cursor.getString(cursor.getColumnIndex("people_thumburl")),
                        cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                        cursor.getInt(cursor.getColumnIndex("people_redundancy")),
                        cursor.getString(cursor.getColumnIndex("people_show")),
                        cursor.getString(cursor.getColumnIndex("people_category")),
                        cursor.getString(cursor.getColumnIndex("people_premium")),
                        cursor.getString(cursor.getColumnIndex("app_id")),
                        cursor.getString(cursor.getColumnIndex("username")),
                        cursor.getString(cursor.getColumnIndex("LOCATION"))
                );
            }
        }
    }catch(Exception e){
        e.printStackTrace();
    }
        return people;
    }

    //old people with chat enabled and a number
    public static ArrayList<ContactDetails> getChatPeople()
    {
        ArrayList<ContactDetails> people = new ArrayList<ContactDetails>();
        // The chat flag must be exactly '1', and the number must be neither '0' nor empty. Unlike
        // getRandomPeople, this reads tbl_people_old without excluding rows already in
        // tbl_people_result.
        String countQuery = "SELECT * FROM tbl_people_old  WHERE people_is_chat = '1' AND people_number<> '0' AND people_number<> ''";
        Cursor cursor = database.rawQuery(countQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Column position 0 of SELECT * is passed first; every other value is read by
                // name. The two -1 values are fixed and not read from the row.
                ContactDetails contact = new ContactDetails(
                        cursor.getString(0),
                        cursor.getString(cursor.getColumnIndex("people_number")),
                        cursor.getString(cursor.getColumnIndex("people_name")),
                        cursor.getString(cursor.getColumnIndex("people_is_chat")),
                        cursor.getString(cursor.getColumnIndex("people_status")),
                        cursor.getString(cursor.getColumnIndex("people_imageurl")),
                        cursor.getString(cursor.getColumnIndex("people_xmpp_server")),
                        cursor.getString(cursor.getColumnIndex("people_thumburl")),
                        cursor.getString(cursor.getColumnIndex("people_show")),
                        -1,
                        cursor.getString(cursor.getColumnIndex("username")),
                        -1,
                        cursor.getString(cursor.getColumnIndex("app_id")),
                        cursor.getString(cursor.getColumnIndex("LOCATION"))
                );
                people.add(contact);
            } while (cursor.moveToNext());
        }
        return people;
    }

    private static long insertResultPeople(String number,String name,String isChat,String status,String imageUrl,String thumbUrl,String xmppServer, int redundancy,String show,String category,String premium,String appId,String username,String location) {
        // Only getRandomPeople calls this private method, so tbl_people_result holds just the
        // people already handed out by it.
        ContentValues values = new ContentValues();
        values.put("people_number", number);
        values.put("people_name", name);
        values.put("people_is_chat", isChat);
        values.put("people_status",status);
        values.put("people_xmpp_server", xmppServer);
        // Redundancy is stored as a string through string concatenation.
        values.put("people_redundancy", redundancy+"");
        values.put("people_imageurl", imageUrl);
        values.put("people_thumburl", thumbUrl);
        values.put("people_show", show);
        values.put("people_category", category);
        values.put("people_premium",premium);
        values.put("app_id", appId);
        values.put("username",username);
        values.put("LOCATION", location);
        return database.insert("tbl_people_result", null, values);
    }

   //inserts into new people
    public static long insertNewPeople(String number,String name,String isChat,String status,String imageUrl,String thumbUrl,String xmppServer, int redundancy,String show,String category,String premium,String appId,String username,String location) {
        // Stages a person in tbl_people_new. Nothing reaches tbl_people_old until
        // mergeNewPeopleIntoOld runs.
        ContentValues values = new ContentValues();
        values.put("people_number", number);
        values.put("people_name", name);
        values.put("people_is_chat", isChat);
        values.put("people_status",status);
        values.put("people_xmpp_server", xmppServer);
        values.put("people_redundancy", redundancy+"");
        values.put("people_imageurl", imageUrl);
        values.put("people_thumburl", thumbUrl);
        values.put("people_show", show);
        values.put("people_category", category);
        values.put("people_premium",premium);
        values.put("app_id", appId);
        values.put("username",username);
        values.put("LOCATION", location);
        return database.insert("tbl_people_new", null, values);
    }

    public static void mergeNewPeopleIntoOld(){
        // copies new people whose category is not yet in the old table
        try {
            // Rows are keyed by people_category: a new row whose category already exists in
            // tbl_people_old is skipped, so changed details for a known category are not copied.
            // OR REPLACE comes into play only if the inserted row would break a uniqueness
            // constraint, and then the conflicting old row is replaced. tbl_people_new is not
            // emptied here; clearPeopleNew does that.
            String countQuery = "INSERT OR REPLACE into tbl_people_old"
                    + " (people_name, people_number, people_status, people_imageurl, people_thumburl, people_is_chat, people_xmpp_server"
                    + ",people_redundancy,people_category,people_show,people_premium,app_id,username,LOCATION) "
                    + "SELECT T.people_name, T.people_number, T.people_status, T.people_imageurl, T.people_thumburl, T.people_is_chat, T.people_xmpp_server"
                    + ",T.people_redundancy,T.people_category,T.people_show,T.people_premium,T.app_id,T.username,T.LOCATION"
                    + " FROM tbl_people_new AS T"
                    + " LEFT JOIN tbl_people_old AS M on M.people_category= T.people_category"
                    + " where M.people_category is NULL";

            database.execSQL(countQuery);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void clearPeopleResultTable() {
        // Runs the same delete as deleteAllPeopleResult but returns nothing. Afterwards
        // getRandomPeople can return every old person again.
        database.delete("tbl_people_result", null, null);
    }

    public static boolean clearPeopleNew()
    {
        // Returns false when tbl_people_new was already empty.
        return database.delete("tbl_people_new", null, null) > 0;
    }

    public static boolean clearPeopleOld()
    {
        return database.delete("tbl_people_old", null, null) > 0;
    }

    public static boolean deleteAllPeopleResult()
    {
        return database.delete("tbl_people_result", null, null) > 0;
    }

    public static boolean clearAllPeopleTables()
    {
        // All three deletes always run, because each result is stored before they are combined.
        // The method returns true only if every one of the three tables had rows to delete.
        boolean peopleOldCleared = database.delete("tbl_people_old", null, null) > 0;
        boolean peopleNewCleared = database.delete("tbl_people_new", null, null) > 0;
        boolean peopleResultCleared = database.delete("tbl_people_result", null, null) > 0;
        return (peopleOldCleared && peopleNewCleared && peopleResultCleared);
    }

    public static int countConversations()
    {
        // COUNT(*) gives one row, so the count, possibly 0, is read from it.
        String countQuery = "SELECT COUNT(*) FROM tbl_conversations";
        Cursor cursor = database.rawQuery(countQuery,null);
        if( cursor.moveToFirst() )
        {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }

    public static Cursor searchConversationsById(String filter)
    {
        // The filter is wrapped in % on both sides and bound as a parameter, so "55" matches any
        // id that contains 55. A % or _ inside the filter also acts as a wildcard. A null filter
        // becomes the pattern "%null%".
        String countQuery = "SELECT * FROM tbl_conversations WHERE conversation_id LIKE ?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{"%" + filter + "%"});
        return cursor;
    }

    public static Cursor searchConversationsByMo(String filter)
    {
        // Uses the same substring matching as searchConversationsById, applied to conversation_mo.
        String countQuery = "SELECT * FROM tbl_conversations WHERE conversation_mo LIKE ?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{"%" + filter + "%"});
        return cursor;
    }

    public static void clearAllTables() {
        // Deletes from eighteen tables in turn, outside any transaction. tbl_caller_id and the two
        // tbl_facebook tables are not among them, so their rows survive. Unlike deleteAllPending,
        // this sends no broadcast and does not restart Xmpp_service.
        database.delete("tbl_chat", null, null);
        database.delete("tbl_conversations", null, null);
        database.delete("tbl_recent_emoji", null, null);
        database.delete("tbl_blocked_users", null, null);
        database.delete("tbl_blocked_users_calls", null, null);
        database.delete("tbl_broadcast", null, null);
        database.delete("tbl_broadcast_recp", null, null);
        database.delete("tbl_pending", null, null);
        database.delete("tbl_favorites", null, null);
        database.delete("tbl_favorites_temp", null, null);
        database.delete("tbl_profiles", null, null);
        database.delete("tbl_search_history", null, null);
        database.delete("tbl_report", null, null);
        database.delete("tbl_status", null, null);
        database.delete("tbl_notifications", null, null);
        database.delete("tbl_people_new", null, null);
        database.delete("tbl_people_old", null, null);
        database.delete("tbl_people_result", null, null);
    }

    //facebook
    public static Cursor getFacebookCandidates() {
        // Returns staged tbl_facebook_temp rows whose facebook_name is not yet in tbl_facebook.
        // Each is paired with the favorites_number of any tbl_favorites row whose favorites_name
        // equals that name exactly. With no such favorite the number is NULL, and a name shared by
        // two favorites yields two rows.
        String countQuery = "SELECT tbl_facebook_temp.facebook_name, tbl_favorites.favorites_number,tbl_facebook_temp.facebook_email,tbl_facebook_temp.facebook_birthday,tbl_facebook_temp.facebook_id FROM tbl_facebook_temp LEFT JOIN tbl_facebook on tbl_facebook_temp.facebook_name= tbl_facebook.facebook_name LEFT JOIN tbl_favorites on tbl_facebook_temp.facebook_name=tbl_favorites.favorites_name WHERE tbl_facebook.facebook_name is NULL";
        Cursor cursor = database.rawQuery(countQuery, null);
        return cursor;
    }

    public static long insertFacebookTemp(String id, String mo,String name, String email, String birthday) {
        // Staging row for the tbl_facebook tables. Nothing checks for an existing facebook_id.
        ContentValues values = new ContentValues();
        values.put("facebook_id", id);
        values.put("facebook_mo", mo);
        values.put("facebook_name", name);
        values.put("facebook_email", email);
        values.put("facebook_birthday", birthday);
        return database.insert("tbl_facebook_temp", null, values);
    }

    public static boolean clearFacebookTemp() {
        return database.delete("tbl_facebook_temp", null, null) > 0;
    }

    public static void insertNewFacebookContacts(){
        // Copies temp rows whose facebook_name is not already stored, matching by name only. Two
        // temp rows with one new name are both copied. The temp table is left in place until
        // clearFacebookTemp is called.
        String query = "insert into tbl_facebook (facebook_id, facebook_mo, facebook_name, facebook_email, facebook_birthday)"
                + " SELECT T.facebook_id,T.facebook_mo, T.facebook_name, T.facebook_email, T.facebook_birthday FROM "
                + "tbl_facebook_temp AS T"
                + " LEFT JOIN "
                + "tbl_facebook AS M on M.facebook_name= T.facebook_name"
                + " where M.facebook_name is NULL";
        database.execSQL(query);
    }

    public static Cursor getPendingByJid(String jid) {
        // Newest pending markers come first, by descending _id.
        String countQuery = "SELECT * FROM tbl_pending WHERE remote_jid=? ORDER BY _id DESC";
        Cursor c = database.rawQuery(countQuery, new String[]{String.valueOf(jid)});
        return c;
    }

    public static boolean hasTextChat(String jid, String messageId) {
        // Only the first matching row's chat_type is examined. The cursor is closed before the
        // type is mapped.
        String countQuery = "select * from tbl_chat where remote_jid = ? and message_id = ?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(jid), String.valueOf(messageId)});
        if(cursor.moveToNext()) {
            String type = cursor.getString(cursor.getColumnIndex("chat_type"));
            cursor.close();
            // True only for the text types; every other known or unknown chat_type gives false.
            if (chatTypeToMessageType(type) == MessageObject.MessageType.TEXT.ordinal())
                return true;
            else
                return false;
        }
        cursor.close();
        return false;
    }

    public static void updateChatLinkAndStanza(String messageId,String stanza,String link)
    {
        // Replaces file_link and message_stanza on the first row with this message_id. Every other
        // column is copied back as read.
        String query = "SELECT * FROM tbl_chat WHERE message_id =?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(messageId)});
        if (cursor.moveToNext()) {
            long rowId = cursor.getLong(0); //ID of row on tbl_chat
            String remoteJid = cursor.getString(cursor.getColumnIndex("remote_jid"));
            String contactName = cursor.getString(cursor.getColumnIndex("name"));
            String deviceType = cursor.getString(cursor.getColumnIndex("device"));
            String messageId2 = cursor.getString(cursor.getColumnIndex("message_id"));
            int fromMe = cursor.getInt(cursor.getColumnIndex("from_me"));
            String chatType = cursor.getString(cursor.getColumnIndex("chat_type"));
            String chatBody = cursor.getString(cursor.getColumnIndex("chat_body"));
            int messageStatus = cursor.getInt(cursor.getColumnIndex("message_status"));
            String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
            String fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
            // The stored link is discarded in favour of the argument, even when that argument is
            // null.
            String fileLink = link;
            String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
            String fileDuration = cursor.getString(cursor.getColumnIndex("file_duration"));
            String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
            String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
            String delayTime = cursor.getString(cursor.getColumnIndex("delay_time"));
            String dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
            updateChatMessage(rowId, remoteJid, contactName, deviceType, messageId2, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, cursor.getInt(cursor.getColumnIndex("file_status")), longitude, latitude,stanza,delayTime,dateTime);
        }
        cursor.close();
    }

    public static void moveChatsToJid(String jid,String newJid)
    {
        // Moves every chat row of jid to newJid by rewriting each row through updateChatMessage
        // with only remote_jid changed. The cursor is opened before the transaction begins.
        String countQuery = "SELECT * FROM tbl_chat WHERE remote_jid =?";
        Cursor cursor = database.rawQuery(countQuery, new String[]{String.valueOf(jid)});
        try {
            database.beginTransaction();
            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(0); //ID of row on tbl_chat
                String remoteJid = newJid;
                String contactName = cursor.getString(cursor.getColumnIndex("name"));
                String deviceType = cursor.getString(cursor.getColumnIndex("device"));
                String messageId = cursor.getString(cursor.getColumnIndex("message_id"));
                int fromMe = cursor.getInt(cursor.getColumnIndex("from_me"));
                String chatType = cursor.getString(cursor.getColumnIndex("chat_type"));
                String chatBody = cursor.getString(cursor.getColumnIndex("chat_body"));
                int messageStatus = cursor.getInt(cursor.getColumnIndex("message_status"));
                String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                String fileSize = cursor.getString(cursor.getColumnIndex("file_size"));
                String fileLink = cursor.getString(cursor.getColumnIndex("file_link"));
                String filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                String fileDuration = cursor.getString(cursor.getColumnIndex("file_duration"));
                String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                String stanza = cursor.getString(cursor.getColumnIndex("message_stanza"));
                String delayTime = cursor.getString(cursor.getColumnIndex("delay_time"));
                String dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
                updateChatMessage(rowId, remoteJid, contactName, deviceType, messageId, fromMe, chatType, chatBody, messageStatus, fileName, fileSize, fileLink, filePath, fileDuration, cursor.getInt(cursor.getColumnIndex("file_status")), longitude, latitude,stanza,delayTime,dateTime);
            }
            // Reached only when every row was rewritten without an exception. endTransaction then
            // commits all the changes together.
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            // the transaction is rolled back
        } finally {
            // Runs on both paths. The cursor is closed only after the transaction has ended.
            database.endTransaction();
            cursor.close();
        }
    }

    public static long insertCallerId(String name,String number,String url,String thumb,String status,String chat,String xmppName,String xmppServer,String date,String code,String country,String type,String premium,String isBlocked,String longitude,String latitude,String appId){
        // Writes the same columns as insertSearchHistory, but to tbl_caller_id and with no size
        // cap. Instead, every earlier row for this number is deleted first, so there is one row
        // per number as long as all writes come through here.
        ContentValues values = new ContentValues();
        values.put("search_name", name);
        values.put("search_number",number);
        values.put("search_img_url", url);
        values.put("search_thumb_url", thumb);
        values.put("search_status",status);
        values.put("search_ischat", chat);
        values.put("search_xmpp_username", xmppName);
        values.put("search_xmpp_server", xmppServer);
        values.put("search_code", code);
        values.put("search_country", country);
        values.put("search_date", date);
        values.put("search_type", type);
        values.put("search_premium", premium);
        values.put("search_isblocked", isBlocked);
        values.put("search_longitude", longitude);
        values.put("search_latitude", latitude);
        values.put("app_id", appId);

        // The number is matched exactly; "+123" and "123" are treated as different numbers here.
        Cursor c=database.rawQuery("SELECT * FROM tbl_caller_id where search_number = ?", new String[]{String.valueOf(number)});
        while (c.moveToNext()) {
            String id=(c.getString (c.getColumnIndex("_id")));
            database.delete("tbl_caller_id", "_id = " + id, null);
        }
        c.close();

        // Returns the new row id, or -1 if the insert could not be done. By then the old rows for
        // this number are already gone.
        return database.insert("tbl_caller_id", null, values);
    }

    public static CallerProfile getCallerId(String number){
        // Returns null when the number has no row. If several rows exist, each iteration replaces
        // the last, so the final row read is returned.
        CallerProfile callerProfile=null;
        Cursor c=database.rawQuery("SELECT * FROM tbl_caller_id where search_number = ?", new String[]{String.valueOf(number)});
        // Longitude and latitude go to setAccessToken and setRefreshToken, as in getSearchHistory.
        // An exception there is printed, and the profile is returned without them.
        while (c.moveToNext()) {
            callerProfile=new CallerProfile(c.getString(c.getColumnIndex("_id")), c.getString(c.getColumnIndex("search_number")), c.getString(c.getColumnIndex("search_name")), c.getString(c.getColumnIndex("search_xmpp_server")), c.getString(c.getColumnIndex("search_status")), c.getString(c.getColumnIndex("search_img_url")), c.getString(c.getColumnIndex("search_thumb_url")), c.getString(c.getColumnIndex("search_xmpp_username")), c.getString(c.getColumnIndex("search_ischat")), c.getString(c.getColumnIndex("search_date")), c.getString(c.getColumnIndex("search_code")), c.getString(c.getColumnIndex("search_country")), c.getString(c.getColumnIndex("search_type")), "", "", c.getString(c.getColumnIndex("search_premium")),-1,c.getString(c.getColumnIndex("search_isblocked")),c.getString(c.getColumnIndex("app_id")),"","");
                try {
                    callerProfile.setAccessToken(c.getString(c.getColumnIndex("search_longitude")));
                    callerProfile.setRefreshToken(c.getString(c.getColumnIndex("search_latitude")));
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
        c.close();
        return callerProfile;
    }
}
