/*
 * Builds the about screen. onCreate lays the content out behind the status bar, links the app
 * bar's scroll offset to the collapsed and expanded titles, shows the app icon, name and version,
 * and wires click listeners on the icon and the licence and terms links. It then inflates one row
 * per developerInfo entry and fades the rows in one after another through animateItem.
 * showRawResourceDialog reads a whole raw resource into a full-window dialog in smaller text. The
 * click state built in onCreate is kept on the public delayedPoster field.
 */
package com.samsung.android.soundassistant.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.soundassistant.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.listeners.AboutClickListener;
import app.listeners.AboutClickState;
import app.listeners.AppBarOffsetListener;

public class AboutActivity extends Activity {

    /**
     * Each row is {image drawable, name string, message string}, read by index 0, 1 and 2 in
     * onCreate. The row order sets the animation order.
     */
    public static final int[][] developerInfo = {
            {R.drawable.emoji_develop_hm, R.string.developer_name_hm, R.string.developer_message_hm},
            {R.drawable.emoji_develop_ar, R.string.developer_name_ar, R.string.developer_message_ar},
            {R.drawable.emoji_develop_sy, R.string.developer_name_sy, R.string.developer_message_sy},
            {R.drawable.emoji_develop_kuni, R.string.developer_name_kuni, R.string.developer_message_kuni},
            {R.drawable.emoji_develop_by, R.string.developer_name_by, R.string.developer_message_by},
            {R.drawable.emoji_develop_mz, R.string.developer_name_mz, R.string.developer_message_mz},
            {R.drawable.emoji_develop_ym, R.string.developer_name_ym, R.string.developer_message_ym}
    };

    public AboutClickState delayedPoster;

    /**
     * Slides the view 100 px in from the right while fading it in over 300 ms. The start delay is
     * index * 300 + offsetDelay, so index 2 with offset 200 starts at 800 ms and ends at 1100 ms.
     */
    public static void animateItem(int index, TextView textView, int offsetDelay) {
        // Hides the view first so it stays invisible while the start delay runs.
        textView.setAlpha(0f);
        Animator translateX = ObjectAnimator.ofFloat(
                textView,
                "translationX",
                100f,
                0f
        );
        Animator fadeIn = ObjectAnimator.ofFloat(
                textView,
                "alpha",
                0f,
                1f
        );
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateX, fadeIn);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        // The long multiply keeps the delay from overflowing int for a large index.
        animatorSet.setStartDelay(index * 300L + offsetDelay);
        animatorSet.start();
    }

    /**
     * Reads the resource one byte at a time until read() returns -1, then decodes the bytes as
     * text.
     */
    public final void showRawResourceDialog(int fileId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        InputStream inputStream = getResources().openRawResource(fileId);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        String text;
        try {
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            // Raw resource text is decoded as MS949.
            text = byteArrayOutputStream.toString("MS949");
        } catch (IOException e) {
            e.printStackTrace();
            text = null;
        }
        // Each stream is closed in its own try so a failure closing one still lets the other
        // close. Close errors are ignored.
        try {
            inputStream.close();
        } catch (IOException e) {
        }
        try {
            byteArrayOutputStream.close();
        } catch (IOException e2) {
        }
        // A 0.6 relative size over the whole text, from 0 to its length, shrinks the full message
        // to 60 % of the default size.
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(.6f);
        Spannable spannable = new SpannableStringBuilder(text);
        spannable.setSpan(sizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog alertDialog = builder.setMessage(spannable).setCancelable(true).create();
        // The window exists only after create(), so the full-screen size is set between create()
        // and show().
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alertDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is OR-ed into the current flags so the flags already set are kept.
        getWindow().getDecorView().setSystemUiVisibility(
                getWindow().getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        setContentView(R.layout.activity_about);
        View expandedTitle = findViewById(R.id.expand_title);
        View collapsedTitle = findViewById(R.id.toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        // The listener gets both titles so it can switch between them as the app bar collapses.
        AppBarOffsetListener offsetListener = new AppBarOffsetListener(collapsedTitle, expandedTitle);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        ImageView appBarImage = findViewById(R.id.app_icon);
        appBarImage.setImageResource(R.mipmap.ic_launcher);
        AboutClickState clickState = new AboutClickState();
        clickState.count = 0;
        clickState.handler = new Handler(Looper.getMainLooper());
        // The shared click state starts at count 0 and posts to the main-thread handler.
        clickState.hideRunnable = new androidx.constraintlayout.helper.widget.SharedRunnable(26, clickState);
        delayedPoster = clickState;
        AboutClickListener aboutClickListener = new AboutClickListener(
                this,
                0
        );
        appBarImage.setOnClickListener(aboutClickListener);
        ImageView toolbarImage = findViewById(R.id.collapsed_app_icon);
        toolbarImage.setImageResource(R.mipmap.ic_launcher);
        ((TextView) findViewById(R.id.title)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.collapsed_title)).setText(R.string.app_name);
        TextView versionText = findViewById(R.id.version);
        String versionString = "";
        try {
            // If the package can't be found, the catch below leaves the version as an empty
            // string.
            versionString = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) { }
        versionText.setText(versionString);
        TextView textView = findViewById(R.id.osl);
        // The underline flag is OR-ed into the paint flags so the link looks like a link and keeps
        // its other paint settings.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        AboutClickListener clickListener = new AboutClickListener(
                this,
                1
        );
        textView.setOnClickListener(clickListener);
        // The terms link is made visible and clickable only when the default language is Korean.
        if (Locale.getDefault().getLanguage().equals("ko")) {
            TextView termsTextView = findViewById(R.id.terms);
            termsTextView.setVisibility(View.VISIBLE);
            termsTextView.setPaintFlags(termsTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            AboutClickListener aboutClickListener2 = new AboutClickListener(
                    this,
                    2
            );
            termsTextView.setOnClickListener(aboutClickListener2);
        }
        TextView thanksTo = findViewById(R.id.thanks_to);
        ViewGroup parent = findViewById(R.id.dev_members_frame);
        for (int i = 0; i < developerInfo.length; i++) {
            View layout = getLayoutInflater()
                    .inflate(R.layout.layout_about_item, parent, false);
            ImageView imageView = layout.findViewById(R.id.dev_image);
            int[] drawableResources = developerInfo[i];
            // Each row fetches its own rounded background from the app context.
            GradientDrawable drawable = (GradientDrawable) getApplicationContext()
                    .getDrawable(R.drawable.drawable_image_radius);
            Resources res = imageView.getResources();
            // Decoding through ImageDecoder gives an AnimatedImageDrawable for animated images.
            // These don't play until start() is called.
            ImageDecoder.Source source = ImageDecoder.createSource(res, drawableResources[0]);
            try {
                Drawable decoded = ImageDecoder.decodeDrawable(source);
                imageView.setImageDrawable(decoded);
                if (decoded instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) decoded).start();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                // If decoding fails, the same resource is loaded the plain way, so the row still
                // shows a still image.
                imageView.setImageResource(drawableResources[0]);
            }
            imageView.setBackground(drawable);
            // Clipping to the outline trims the image to the rounded background's shape.
            imageView.setClipToOutline(true);
            TextView nameText = layout.findViewById(R.id.dev_name);
            nameText.setText(developerInfo[i][1]);
            TextView commentText = layout.findViewById(R.id.dev_comment);
            commentText.setText(developerInfo[i][2]);
            parent.addView(layout);
            // Within a row, the image starts at i * 300 ms, the name 100 ms later and the comment
            // 200 ms later. For row 1 that is 300, 400 and 500 ms.
            animateItem(i, nameText, 100);
            animateItem(i, commentText, 200);
            imageView.setAlpha(0f);
            // A ViewPropertyAnimator starts by itself on the next frame, so no start() call is
            // needed.
            imageView.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setStartDelay(i * 300L)
                    .setInterpolator(new AccelerateInterpolator());
        }
        // Move the footer views below the developer entries.
        List<TextView> footerViews = Arrays.asList(
                findViewById(R.id.thanks_to),
                findViewById(R.id.osl),
                findViewById(R.id.terms)
        );
        // Removing and re-adding each view moves it to the end of parent. Doing this in list order
        // leaves thanks_to, osl and terms last, in that order.
        for (TextView footerView : footerViews) {
            parent.removeView(footerView);
            parent.addView(footerView);
        }
    }
}
