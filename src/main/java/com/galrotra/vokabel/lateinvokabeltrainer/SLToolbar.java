/*
 * Installs a Toolbar from the activity's layout as its support action bar, hides the title, sets a
 * background drawable and a custom view, and colours the status bar. The three-argument
 * constructor takes the toolbar ID and a custom layout, uses sl_toolbar when that layout ID is 0,
 * and keeps no text view references. The one-argument constructor uses sl_toolbar, stores six text
 * views and clears them. The setters render HTML into those views and do nothing for a view that
 * is null.
 */
package com.galrotra.vokabel.lateinvokabeltrainer;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class SLToolbar {
    /**
     * Filled only by the one-argument constructor; the setters skip any view that remains null.
     */
    TextView tvFirstLineLeft;
    TextView tvFirstLineRestraint;
    TextView tvFirstLineStatus;
    TextView tvSecLineLeft;
    TextView tvSecLineRestraint;
    TextView tvSecLineStatus;

    /**
     * toolbarIndex is the view ID of the Toolbar in the activity's layout; tvDesign is a layout
     * resource ID, and 0 selects sl_toolbar.
     */
    SLToolbar(AppCompatActivity baseActivity, int toolbarIndex, int tvDesign) {

        if (tvDesign != 0) {
            Toolbar toolbar = (Toolbar) baseActivity.findViewById(toolbarIndex);
            baseActivity.setSupportActionBar(toolbar);

            baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            baseActivity.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.bg_toolbar));

            View customView = LayoutInflater.from(baseActivity).inflate(tvDesign, null);

            baseActivity.getSupportActionBar().setCustomView(customView);
            // The custom view is shown only once display of custom views is enabled, so this call
            // must follow setCustomView.
            baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else {
            Toolbar toolbar = (Toolbar) baseActivity.findViewById(toolbarIndex);
            baseActivity.setSupportActionBar(toolbar);
            baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            baseActivity.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.bg_toolbar));
            View customView = LayoutInflater.from(baseActivity).inflate(R.layout.sl_toolbar, null);
            baseActivity.getSupportActionBar().setCustomView(customView);
            baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);

        }

        //----------------------------------------- Farbe der Statusleiste
        Window window = baseActivity.getWindow();
        // Clearing the translucent flag and drawing system bar backgrounds lets the window paint
        // the status bar with the colour set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21, so older versions keep their default status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(baseActivity, R.color.endcolor_actionbar));
        }
    }

    /**
     * Expects a Toolbar with ID sl_toolbar in the activity's layout.
     */
    SLToolbar(AppCompatActivity baseActivity) {

        Toolbar toolbar = (Toolbar) baseActivity.findViewById(R.id.sl_toolbar);
        baseActivity.setSupportActionBar(toolbar);

        baseActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        baseActivity.getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.bg_toolbar));

        View customView = LayoutInflater.from(baseActivity).inflate(R.layout.sl_toolbar, null);

        baseActivity.getSupportActionBar().setCustomView(customView);
        baseActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        tvFirstLineLeft=customView.findViewById(R.id.tvFirstLineLeft);
        tvFirstLineRestraint=customView.findViewById(R.id.tvFirstLineRestraint);
        tvFirstLineStatus=customView.findViewById(R.id.tvFirstLineStatus);
        tvSecLineLeft=customView.findViewById(R.id.tvSecLineLeft);
        // These two views are looked up in the activity's layout, not in the custom view, and are
        // cleared below without a null check, so that layout must contain both IDs.
        tvSecLineRestraint=baseActivity.findViewById(R.id.tvSecLineRestraint);
        tvSecLineStatus=baseActivity.findViewById(R.id.tvSecLineStatus);
        tvFirstLineLeft.setText("");
        tvFirstLineRestraint.setText("");
        tvFirstLineStatus.setText("");
        tvSecLineLeft.setText("");
        tvSecLineRestraint.setText("");
        tvSecLineStatus.setText("");


        //----------------------------------------- Farbe der Statusleiste
        Window window = baseActivity.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // A SecurityException from adding the flag is caught and ignored, so the status bar colour
        // is still applied afterwards.
        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (SecurityException s) {   };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(baseActivity, R.color.endcolor_actionbar));
        }
    }
    /**
     * Each setter renders its argument as HTML; after the three-argument constructor all views are
     * null, so the setters do nothing.
     */
    public void setTvFirstLineLeft(String text) {
        if (tvFirstLineLeft!=null) {
            tvFirstLineLeft.setText(Html.fromHtml(text));
        }

    }

    public void setTvFirstLineRestraint(String text) {
        if (tvFirstLineRestraint!=null) {
            tvFirstLineRestraint.setText(Html.fromHtml(text));
        }
    }

    public void setTvFirstLineStatus(String text) {
        if (tvFirstLineStatus!=null) {
            tvFirstLineStatus.setText(Html.fromHtml(text));
        }

    }


    public void setTvSecLineLeft(String text) {
        if (tvSecLineLeft!=null) {
            tvSecLineLeft.setText(Html.fromHtml(text));
        }

    }

    public void setTvSecLineRestraint(String text) {
        if (tvSecLineRestraint!=null) {
            tvSecLineRestraint.setText(Html.fromHtml(text));
        }

    }

    public void setTvSecLineStatus(String text) {
        if (tvSecLineStatus!=null) {
            tvSecLineStatus.setText(Html.fromHtml(text));
        }

    }
}
