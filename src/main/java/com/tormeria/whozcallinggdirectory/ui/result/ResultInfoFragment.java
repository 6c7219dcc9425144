/*
 * Action panel for one looked-up phone number. It reads the number, name, image URL and related
 * details from its ResByNumberActivity host and offers call, SMS, chat, add-to-contacts,
 * block/unblock and vCard share, all routed through one onClick switch. The blocked flag is first
 * read from the local database in onCreateView, and after that only BlockStateReceiver flips it
 * when an "ACTION_UPDATE_BLOCK" broadcast arrives. The block button just starts BlockRequestTask
 * with the current flag. Because the receiver is registered in onResume and removed in onPause,
 * the flag and label follow broadcasts only while the fragment is resumed.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.chat.ChatActivity;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.network.BlockRequestTask;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class ResultInfoFragment extends SherlockFragment implements
        View.OnClickListener
{
    private TextView callView;
    private TextView chatView;
    private TextView smsView;
    private TextView addFavoriteView;
    /**
     * blockView and blocked are package-visible because BlockStateReceiver writes to them
     * directly.
     */
    TextView blockView;
    private TextView shareView;
    private DatabaseHelper blockManager;
    /**
     * onCreateView overwrites this with the database answer before any click can read it.
     */
    boolean blocked = false;
    /**
     * Set by the one-argument constructor and again in onAttach; every button handler reads its
     * number, name and other details through it.
     */
    private ResByNumberActivity host;

    public ResultInfoFragment(ResByNumberActivity host)
    {
        this.host = host;
    }

    // The system makes the fragment again through this one when it restores the screen.
    public ResultInfoFragment()
    {
    }

    @Override
    public void onAttach(Activity attached)
    {
        super.onAttach(attached);
        // Reassigning host here lets the no-argument constructor work after a restore; the cast
        // throws ClassCastException if the fragment is attached to any other activity type.
        host = (ResByNumberActivity) attached;
    }

    /**
     * Created once per fragment, so the same receiver instance is registered at each resume and
     * unregistered at each pause.
     */
    private BroadcastReceiver blockReceiver = new BlockStateReceiver(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        // Must pair with the registration in onResume, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(blockReceiver);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Only "ACTION_UPDATE_BLOCK" passes, the one action BlockStateReceiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_BLOCK");
        getActivity().registerReceiver(blockReceiver, filter);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_info_user, container,
                false);

        callView = (TextView) view.findViewById(R.id.call);
        chatView = (TextView) view.findViewById(R.id.chat);
        smsView = (TextView) view.findViewById(R.id.sendSms);
        addFavoriteView = (TextView) view.findViewById(R.id.addFavorties);
        shareView = (TextView) view.findViewById(R.id.Share);
        blockView = (TextView) view.findViewById(R.id.block);
        blockManager = DatabaseHelper.getInstance();

        // The database answer sets both the flag and the starting label each time the view is
        // created.
        blocked = blockManager.isBlockedCallUser(host.getNumber());
        // When the number is not blocked, the label stays as the layout defines it; only a blocked
        // number switches it to the unblock text.
        if (blocked)
        {
            blockView.setText(R.string.unblockcall);
        }
        callView.setOnClickListener(this);
        blockView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        smsView.setOnClickListener(this);
        addFavoriteView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        // The chat button is always hidden here, so the R.id.chat case in onClick runs only if
        // something else makes the button visible again.
        chatView.setVisibility(View.GONE);
        String contactName = AppUtilities.lookupContactName(
                host.getNumber(), getActivity());

        // hide "add to contacts" when the number is already a known contact
        if (!contactName.equals(""))
        {
            addFavoriteView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v)
    {
        // One listener serves all six buttons, and the clicked view's id picks the action.
        switch (v.getId())
        {
        case R.id.chat:
            if ((host.getNumber() != null))
            {
                // substring(1) drops the first character of the normalized number; for example
                // "+15551234" becomes "15551234". An empty normalized number would throw
                // StringIndexOutOfBoundsException.
                String contactMobile = AppUtilities.normalizeNumber(
                        getActivity(), host.getNumber()).substring(1);

                // Chat opens only when the name, image URL and XMPP server are all known;
                // otherwise the tap does nothing.
                if ((host.getName() != null)
                        && (host.getImageUrl() != null)
                        && (host.getXmppServer() != null))
                {
                    Bundle b = new Bundle();
                    // The contact id joins username and server with "@", so username "u1" and
                    // server "srv" give "u1@srv".
                    b.putString("BUNDLE_CONTACT_ID", host.getUsername()
                            + "@"
                            + host.getXmppServer());
                    b.putString("BUNDLE_CONTACT_NAME", host.getName());
                    b.putString("BUNDLE_CONTACT_THUMB_URL", host.getImageUrl());
                    b.putString("BUNDLE_CONTACT_APPID", host.getAppId());
                    b.putString("BUNDLE_CONTACT_MO", contactMobile);
                    Intent i = new Intent(getActivity(), ChatActivity.class)
                            .putExtras(b);
                    startActivity(i);
                }
            }
            break;
        case R.id.call:
            if ((host.getNumber() != null))
            {
                String number = AppUtilities.normalizeNumber(getActivity(),
                        host.getNumber());
                // ACTION_CALL places the call directly instead of opening the dialer, and it
                // requires the CALL_PHONE permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                    startActivity(callIntent);
            }
            break;
        case R.id.sendSms:
            if ((host.getNumber() != null))
            {
                String number = AppUtilities.normalizeNumber(getActivity(),
                        host.getNumber());
                Intent smsItent = new Intent(Intent.ACTION_VIEW);
                // Uri.fromParts puts the number in the scheme-specific part of an sms: URI, so the
                // VIEW intent opens a messaging app addressed to it.
                smsItent.setData(Uri.fromParts("sms", number, ""));
                startActivity(smsItent);
            }
            break;
        case R.id.addFavorties:
            // The try turns any failure in starting the insert screen, for example no app handling
            // the intent, into an error toast instead of a crash.
            try
            {
                if ((host.getName() != null) && (host.getNumber() != null))
                {
                    String number = AppUtilities.normalizeNumber(
                            getActivity(), host.getNumber());
                    Intent I = new Intent(Intent.ACTION_INSERT,
                            ContactsContract.Contacts.CONTENT_URI);
                    // "name" and "phone" are the keys ContactsContract.Intents.Insert.NAME and
                    // PHONE use, so the contacts insert form opens prefilled.
                    I.putExtra("name", host.getName());
                    I.putExtra("phone", number);
                    startActivity(I);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(host, R.string.AddToContactError,
                        Toast.LENGTH_LONG).show();
            }
            break;
        case R.id.block:

            String number = AppUtilities.normalizeNumber(getActivity(),
                    host.getNumber());
            // The current blocked flag tells the task which way to switch. This method changes
            // neither the flag nor the label; they change only when BlockStateReceiver gets
            // "ACTION_UPDATE_BLOCK".
            BlockRequestTask blockTask = new BlockRequestTask(
                    getActivity(), number, host.getName(),
                    host.getStatus(), host.getImageUrl(), blocked,
                    1, host.getAppId());
            // From Honeycomb on, plain execute() runs tasks one at a time on a serial executor, so
            // the thread pool lets this request run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                blockTask.executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            else
            {
                blockTask.execute(new Void[0]);
            }

            break;
        case R.id.Share:

            String name = host.getName();
            // Switch cases share one scope, so this reuses the variable declared in the block
            // case; here it holds the raw, unnormalized number.
            number = host.getNumber();
            // CREATE VCARD
            File dir = new File(getActivity().getExternalCacheDir()
                    + "/contact");
            dir.mkdirs();
            // Spaces in the name become '+' in the file name, so "A B" gives "A+B.vcf"; a null
            // name throws NullPointerException here.
            File file = new File(dir, name.replace(' ', '+') + ".vcf");

            FileWriter fw = null;
            try
            {
                fw = new FileWriter(file);
                // Each vCard 3.0 line ends in CRLF, and the card holds only a formatted name and
                // one phone number.
                fw.write("BEGIN:VCARD\r\n");
                fw.write("VERSION:3.0\r\n");
                fw.write("FN:" + name + "\r\n");
                fw.write("TEL;PREF;WORK;VOICE;ENCODING=QUOTED-PRINTABLE:"
                        + number + "\r\n");
                fw.write("END:VCARD\r\n");
                fw.close();

            }
            catch (IOException e)
            {
                e.printStackTrace();
                if (fw != null)
                {
                    try
                    {
                        fw.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
                // A failed write ends the case here, so no share intent is sent for a partial
                // card.
                break;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/vcard");
            // The receiving app reads the card through this file URI, so the file has to stay in
            // the cache until the share completes.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(shareIntent);
            break;

        }
    }

}
