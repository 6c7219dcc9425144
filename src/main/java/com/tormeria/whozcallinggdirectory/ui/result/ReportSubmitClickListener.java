/*
 * Submit handler for ReportActivity. It reads the two checkboxes, the reason text and the reported
 * number from the activity. It then builds one of two async network tasks, stores that task back
 * on the activity and starts it.
 */
package com.tormeria.whozcallinggdirectory.ui.result;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.tormeria.whozcallinggdirectory.network.BadWordReportTask;
import com.tormeria.whozcallinggdirectory.network.ReportTask;

final class ReportSubmitClickListener implements View.OnClickListener {
  final ReportActivity reportActivity;

  ReportSubmitClickListener(ReportActivity reportActivity) {
    this.reportActivity = reportActivity;
  }

  @SuppressLint("NewApi")
  @Override
  public final void onClick(View view1) {
    // With neither box ticked the click is ignored and no task is created.
    if ((this.reportActivity.imageCheckBox.isChecked()) || (this.reportActivity.nameCheckBox.isChecked())) {
      // "0" marks a field as not reported; the chat branch never reads these two defaults.
      String image = "0";
      String name = "0";
      // An isChat of exactly "0" sends a BadWordReportTask with name, reason and number. A null or
      // any other value sends a ReportTask.
      if (this.reportActivity.isChat != null && this.reportActivity.isChat.equals("0")) {
        this.reportActivity.userStore =
            new BadWordReportTask(this.reportActivity.activity,
                this.reportActivity.name,
                "",
                this.reportActivity.reasonEdit.getText().toString(),
                this.reportActivity.mobileNumber);

        // On API 11 and later the task goes to the shared thread-pool executor so it does not wait
        // behind other AsyncTasks; older versions use plain execute().
        if (Build.VERSION.SDK_INT >= 11) {
          this.reportActivity.userStore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          this.reportActivity.userStore.execute();
        }
      } else {

        // Each of name and image starts as the activity's value and becomes "0" when its box is
        // unticked. Example: only imageCheckBox ticked gives image = fullImageUrl and name = "0".
        image = reportActivity.fullImageUrl;
        name = reportActivity.name;
        if (!this.reportActivity.imageCheckBox.isChecked()) {
          image = "0";
        }

        if (!this.reportActivity.nameCheckBox.isChecked()) {
          name = "0";
        }

        // ReportTask gets the masked name and image first, then the unmasked name and full image
        // URL as separate later arguments.
        reportActivity.contactInfo =
            new ReportTask(this.reportActivity.activity,
                name,
                image,
                reportActivity.reasonEdit.getText().toString(),
                reportActivity.mobileNumber,
                this.reportActivity.name,
                reportActivity.fullImageUrl);

        if (Build.VERSION.SDK_INT >= 11) {
          reportActivity.contactInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          reportActivity.contactInfo.execute();
        }
      }
    }
  }
}
