/*
 * Fills an input field either from typing or from a tapped quote, then passes the text on through
 * the static CurveTextState fields. Both the next button and back decide where to go using
 * CurveTextState.finishOnBack. If it is set, they finish this screen. If not, they start
 * CurveTextOnPhotoActivity with CurveTextState.inputUri as its data. A banner ad sits in a bottom
 * container that is hidden when no network is available.
 */
package com.velvebex.curvetextonphoto.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velvebex.curvetextonphoto.CurveTextState;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.adapter.QuotesAdapter;
import com.velvebex.curvetextonphoto.util.CrashReportHandler;

/**
 * Lets the user type text or pick a stock quote from R.array.qoutes. The text is stored in
 * CurveTextState.text and the user goes back to the editor.
 */
public class QuotesActivity extends Activity {
    EditText inputText;
    ListView quotesList;
    QuotesAdapter quotesAdapter;
    ImageButton nextButton;
    /**
     * Set to this activity in onCreate before the adapter and the toast use it.
     */
    Context context;
    /**
     * Indexed by list position, because the adapter is built from this same array.
     */
    String[] quotes;

    private AdView bannerAd;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout.
     */
    private void initViews() {

        quotesList = (ListView) findViewById(R.id.listView);


        inputText = (EditText) findViewById(R.id.edt_base);

        nextButton = (ImageButton) findViewById(R.id.next);

    }


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null. A connecting network counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * If finishOnBack is set, finishing returns to the screen below. Otherwise a new editor is
     * started for inputUri and this screen stays on the back stack.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        if (CurveTextState.finishOnBack) {
            finish();
        } else {
            Intent intent = new Intent(this, CurveTextOnPhotoActivity.class);
            intent.setData(CurveTextState.inputUri);
            startActivity(intent);
        }
    }

    /**
     * Only the back icon is handled. Any other view id is ignored.
     */
    public void onClickQoutes(View v) {
        switch (v.getId()) {
            case R.id.imv_back_share:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.qoutesactivity);
        context = QuotesActivity.this;

        initViews();


        quotes = getResources().getStringArray(R.array.qoutes);

        quotesAdapter = new QuotesAdapter(context, quotes);
        quotesList.setAdapter(quotesAdapter);

        quotesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only copies the quote into the field, so the user can edit it before pressing
                // next. Nothing is stored yet.
                inputText.setText(quotes[position]);

            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The text is written before the emptiness check, so an empty entry still
                // overwrites CurveTextState.text. The text is not trimmed, so whitespace alone
                // passes the check.
                CurveTextState.text = inputText.getText().toString();
                if (inputText.getText().toString().isEmpty()) {
                    Toast.makeText(context, "please write something", Toast.LENGTH_SHORT).show();
                } else {
                    // Uses the same finishOnBack choice as onBackPressed.
                    if (CurveTextState.finishOnBack) {
                        QuotesActivity.this.finish();
                    } else {
                        Intent textIntent = new Intent(QuotesActivity.this, CurveTextOnPhotoActivity.class);
                        textIntent.setData(CurveTextState.inputUri);
                        startActivity(textIntent);
                    }
                }
            }
        });

        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.banner_container);

        // The banner is built, added and loaded whatever the connectivity. Only the
        // container's visibility depends on isNetworkAvailable.
        bannerAd = new AdView(this, getString(R.string.BANNER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
