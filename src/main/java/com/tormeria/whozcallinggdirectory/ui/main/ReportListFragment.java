/*
 * Shows the saved reports in a list with an empty-state logo and text, and lets a long press
 * either delete a report or show a warning. onCreateView binds the views, then onActivityCreated
 * loads the reports from DatabaseHelper, builds the adapter and attaches the long-press listener.
 * The package-level fields reports, reportAdapter, reportDatabase and the two dialogs are shared
 * with the listener, receiver and runnable classes, which read and replace them directly. A
 * "refresh_reports" broadcast, received only between onResume and onPause, rebuilds the list.
 */
package com.tormeria.whozcallinggdirectory.ui.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.adapters.ReportAdapter;
import com.tormeria.whozcallinggdirectory.database.DatabaseHelper;
import com.tormeria.whozcallinggdirectory.model.ReportItem;
import com.tormeria.whozcallinggdirectory.utilities.FontLoader;

import java.util.ArrayList;

public final class ReportListFragment extends SherlockListFragment
{
	ReportAdapter reportAdapter;
	DatabaseHelper reportDatabase;
	/**
	 * This list backs reportAdapter. DeleteReportConfirmListener removes entries by position and
	 * RefreshReportsRunnable swaps in a new list, so updateEmptyState must be called after either
	 * change.
	 */
	ArrayList<ReportItem> reports;
	private TextView emptyText;
	private ImageView emptyLogo;
	/**
	 * Recreated on each long press; the confirm and cancel listeners dismiss whichever instance is
	 * stored here when they are clicked.
	 */
	Dialog deleteDialog;
	Dialog warningDialog;
	
	private BroadcastReceiver refreshReceiver= new RefreshReportsReceiver(this);
	
	@Override
	public void onPause() 
	{

		// Must mirror the registration in onResume, because unregistering a receiver that isn't
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(refreshReceiver);
		super.onPause();
	}
	
	@Override
	public void onResume() 
	{

		IntentFilter filter=new IntentFilter();
		filter.addAction("refresh_reports");
		// From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
		// other apps don't reach it. Older versions have no such flag.
		if(Build.VERSION.SDK_INT>=33)
		getActivity().registerReceiver(refreshReceiver , filter, Context.RECEIVER_NOT_EXPORTED);
		else
		getActivity().registerReceiver(refreshReceiver , filter);
		
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{

		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the list view and the empty views exist; updateEmptyState
		// below depends on the emptyLogo and emptyText set there.
		getListView().setOnItemLongClickListener(new ReportLongClickListener(this));
		reportDatabase=DatabaseHelper.getInstance();
		reports=reportDatabase.getReports();
		reportAdapter=new ReportAdapter(getActivity(), reports);
		updateEmptyState();
		setListAdapter(reportAdapter);
		// ActionBarCloseClickListener sends the same "updata_actionbar" action after the search
		// panel closes.
		Intent mIntent = new Intent("updata_actionbar");
		getActivity().sendBroadcast(mIntent);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{

		// Clearing first removes any items already added to this menu, leaving only those of
		// R.menu.main.
		menu.clear();
        inflater.inflate(R.menu.main, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onDestroyView() {

		super.onDestroyView();
		
	}
	/**
	 * Shows the logo and the "noReports" text when reports is empty and hides both otherwise. It
	 * needs the views from onCreateView and a non-null reports list, or it throws
	 * NullPointerException.
	 */
	public void updateEmptyState()
	{
		if(reports.size()==0)
		{
			emptyLogo.setVisibility(View.VISIBLE);
			emptyText.setText(getResources().getString(R.string.noReports));
			emptyText.setVisibility(View.VISIBLE);
		}
		else
		{
			emptyLogo.setVisibility(View.GONE);
			emptyText.setVisibility(View.GONE);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view= inflater.inflate(R.layout.fragment_report, container,false);
		
		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		emptyLogo=(ImageView)view.findViewById(R.id.logo);
		emptyLogo.setImageResource(R.drawable.empty_report_icon);
		
		emptyText=(TextView)view.findViewById(R.id.empty_text);
		emptyText.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		
		// The action bar is shared with the activity: its title view is hidden and its text view
		// is reused to show the Report heading in the light font.
		ActionBar currentActionBar=getSherlockActivity().getSupportActionBar();
		currentActionBar.getCustomView().findViewById(R.id.actionBarTitle).setVisibility(View.GONE);
		TextView actionBarTitle=(TextView)currentActionBar.getCustomView().findViewById(R.id.text);
		actionBarTitle.setTypeface(FontLoader.getLightFont(getActivity()));
		actionBarTitle.setText(getResources().getString(R.string.Report));
		actionBarTitle.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Built anew on each call from custom_inform_dialog without a title bar;
	 * WarningOkClickListener dismisses it through the warningDialog field.
	 */
	public void showWarningDialog()
	{
		warningDialog=new Dialog(getActivity(), R.style.ThemeDialogCustom);
		LayoutInflater inflater=getActivity().getLayoutInflater();
		View warningDialogView=inflater.inflate(R.layout.custom_inform_dialog,null);
		warningDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		warningDialog.setContentView(warningDialogView);
		
		TextView title=(TextView)warningDialogView.findViewById(R.id.dialogTitle);
		title.setText(getActivity().getResources().getString(R.string.ErrorLabel));
		
		TextView text=(TextView)warningDialogView.findViewById(R.id.dialogText);
		title.setText(getResources().getString(R.string.warning));
		text.setText(getResources().getString(R.string.deletePendingRecord));
		
		LinearLayout ok= (LinearLayout)warningDialogView.findViewById(R.id.okLayout);
		TextView okLabel=(TextView)warningDialogView.findViewById(R.id.ok);
		okLabel.setText(getActivity().getResources().getString(R.string.ok));
		
		title.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		text.setTypeface(FontLoader.getLightFont(getActivity()));
		okLabel.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		
		ok.setOnClickListener(new WarningOkClickListener(this));
		warningDialog.show();
	}

	/**
	 * Built anew on each long press. position is the list index passed to
	 * DeleteReportConfirmListener, which deletes that entry on Yes, while No only dismisses the
	 * dialog.
	 */
	void showDeleteDialog(final int position)
	{
		deleteDialog=new Dialog(getActivity(), R.style.ThemeDialogCustom);
		LayoutInflater inflater=getActivity().getLayoutInflater();
		View deleteDialogView=inflater.inflate(R.layout.custom_dialog_with_title,null);
		deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		deleteDialog.setContentView(deleteDialogView);
		TextView title=(TextView)deleteDialogView.findViewById(R.id.dialogTitle);
		TextView text=(TextView)deleteDialogView.findViewById(R.id.dialogText);
		TextView yesButton=(TextView)deleteDialogView.findViewById(R.id.yes);
		TextView noButton=(TextView)deleteDialogView.findViewById(R.id.no);
		
		yesButton.setText(getResources().getString(R.string.Yes));
		noButton.setText(getResources().getString(R.string.No));
		title.setText(getResources().getString(R.string.DeleteReport));
		text.setText(getResources().getString(R.string.DeleteReportText));
		
		yesButton.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		noButton.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		text.setTypeface(FontLoader.getLightFont(getActivity()));
		title.setTypeface(FontLoader.getSemiboldFont(getActivity()));
		
		noButton.setOnClickListener(new DeleteDialogCancelListener(this));
		yesButton.setOnClickListener(new DeleteReportConfirmListener(this, position));
		
		deleteDialog.show();
	}
}
