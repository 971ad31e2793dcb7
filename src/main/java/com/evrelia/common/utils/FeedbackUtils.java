/*
 * Lets the user send feedback mail through an installed email app. sendFeedback builds an
 * EmailChooser, whose constructor inflates its layout, collects every activity that handles a
 * mailto: SENDTO intent, and fills a bottom-sheet grid with them. showChooser then reports an
 * error when none exist, sends straight through the app when there is exactly one, and otherwise
 * opens the sheet, where a tap sends through the chosen app and closes the sheet. sendEmail builds
 * the message, with device details if asked, and aims it at that app's package.
 */
package com.evrelia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cootek.business.bbase;
import com.document.pdf.scanner.docscan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedbackUtils {
    /**
     * A new chooser and dialog are built on every call, so nothing is kept between feedback
     * requests.
     */
    public static void sendFeedback(Context context, String recipient, boolean includeDeviceInfo) {
        EmailChooser emailChooser = new EmailChooser(context);
        emailChooser.showChooser(recipient, includeDeviceInfo);
    }

    /**
     * Extends LinearLayout so it can serve as the bottom sheet's content. showChooser stores
     * recipient and includeDeviceInfo so the adapter's click handler can read them later.
     */
    public static class EmailChooser extends LinearLayout {

        BottomSheetDialog dialog;
        private String versionName;
        private RecyclerView recyclerView;
        String recipient;
        boolean includeDeviceInfo;
        private List<ApplicationInfo> apps;

        public EmailChooser(Context context) {
            this(context, null);
        }

        public EmailChooser(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public EmailChooser(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflates into this view before setupChooser runs, so findViewById there can find the
            // recycler view.
            LayoutInflater.from(context).inflate(R.layout.feedback_email_chooser, this);
            setupChooser();
        }

        private void setupChooser() {
            // SENDTO with a bare mailto: URI matches only apps that handle email, not every app
            // that accepts shared text.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            List<ResolveInfo> emailApps = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            apps = new ArrayList<>();
            for (ResolveInfo info : emailApps) {
                // One entry is added per matching activity, so an app with several matching
                // activities appears more than once.
                apps.add(info.activityInfo.applicationInfo);
            }
            dialog = new BottomSheetDialog(getContext());

            // The dialog takes this view as content now, but showChooser shows it only when more
            // than one app is found.
            dialog.setContentView(this);

            recyclerView = findViewById(R.id.recycler_view);
            // Four app icons per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setAdapter(new AppAdapter(getContext(), apps));
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void sendEmail(Context context, String packageName, String recipient, boolean includeDeviceInfo) {
            // Looks up the version from the package info only when setVersionName has not set one.
            // If the lookup fails or returns an empty name, versionName keeps its earlier value.
            if (TextUtils.isEmpty(versionName)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (!TextUtils.isEmpty(packageInfo.versionName)) {
                        versionName = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            StringBuilder appendStr = new StringBuilder();
            if (includeDeviceInfo) {
                // Four blank lines come first, leaving room for the user's text. For example,
                // versionName "1.2" yields a line "Version: 1.2." followed by the build time
                // string from bbase.ibc().
                appendStr.append("\n\n\n\n").append("Country: ").append(Locale.getDefault().getCountry()).append("\n")
                        .append("Language: ").append(Locale.getDefault().getLanguage()).append("\n")
                        .append("Manufacturer: ").append(Build.MANUFACTURER).append("\n")
                        .append("Model: ").append(Build.MODEL).append("\n")
                        .append("Release: ").append(Build.VERSION.RELEASE).append("\n")
                        .append("CPU_ABI: ").append(Build.CPU_ABI).append("\n")
                        .append("Channel: ").append(bbase.channel().getChannel()).append("\n")
                        .append("Version: ").append(versionName).append(".").append(bbase.ibc().targetAppBuildTime()).append("\n");
            }
            // Puts the recipient in the mailto: URI and in EXTRA_EMAIL. setType then clears the
            // intent's data URI, so EXTRA_EMAIL is what carries the address.
            Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + recipient));
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            // Without device info the body is an empty string.
            email.putExtra(Intent.EXTRA_TEXT, appendStr.toString());
            if (includeDeviceInfo) {
                email.putExtra(Intent.EXTRA_SUBJECT, "[DocScan]Feedback");
            }
            // NEW_TASK lets the mail app start from a context that is not an activity.
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Aiming at the chosen package sends the intent straight to that app instead of
            // opening the system chooser.
            email.setPackage(packageName);
            try {
                // If the app cannot take the intent, the exception is printed and the user sees
                // nothing.
                context.startActivity(email);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void showChooser(String recipient, boolean includeDeviceInfo) {
            this.recipient = recipient;
            this.includeDeviceInfo = includeDeviceInfo;


            // For example, with exactly one email app installed, the sheet is never shown and the
            // mail opens in that app directly.
            if (apps.size() == 0) {
                Toast.makeText(getContext(), getContext().getString(R.string.feedback_error) + "No Email Found", Toast.LENGTH_LONG).show();
            } else if (apps.size() == 1) {
                sendEmail(getContext(), apps.get(0).packageName, recipient, includeDeviceInfo);
            } else {
                dialog.show();
            }
        }

        /**
         * Inner class, so its click handler can call sendEmail and read the chooser's recipient,
         * includeDeviceInfo and dialog.
         */
        class AppAdapter extends RecyclerView.Adapter {

            private PackageManager packageManager;
            Context context;
            List<ApplicationInfo> apps;

            AppAdapter(Context context, List<ApplicationInfo> apps) {
                this.context = context;
                this.apps = apps;
                packageManager = this.context.getPackageManager();
            }


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(context).inflate(R.layout.item_email_layout, parent, false);
                return new AppViewHolder(v);
            }


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                AppViewHolder appViewHolder = (AppViewHolder) holder;
                // Icon and label are loaded from PackageManager on every bind and not cached.
                appViewHolder.icon.setImageDrawable(apps.get(position).loadIcon(packageManager));
                appViewHolder.label.setText(apps.get(position).loadLabel(packageManager));
                appViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the position at click time with getAdapterPosition, because the
                        // position given at bind time can be stale after the view is reused.
                        String packageName = apps.get(holder.getAdapterPosition()).packageName;
                        sendEmail(context, packageName, recipient, includeDeviceInfo);
                        // Closes the sheet once the mail intent has been started.
                        dialog.dismiss();
                    }
                });
            }


            @Override
            public int getItemCount() {
                return apps.size();
            }

        }


        /**
         * Inner class, so it can use the chooser's getResources to color the label.
         */
        private class AppViewHolder extends RecyclerView.ViewHolder {


            View rootView;
            ImageView icon;
            TextView label;

            AppViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                icon = itemView.findViewById(R.id.icon);
                label = itemView.findViewById(R.id.appName);
                label.setTextColor(getResources().getColor(android.R.color.darker_gray));
            }
        }
    }
}
