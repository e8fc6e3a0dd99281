/*
 * Edits a photo with three overlay layers: text drawn along a finger-drawn curve, text laid on a
 * preset shape, and stickers. It also applies GPUImage tone-curve filters and contrast, exposure,
 * sharpness and blur adjustments to the photo underneath. Each layer is a RelativeLayout whose
 * children are the views of that kind. The view being edited sits at that layer's index
 * (gestureIndex, shapeIndex, stickerIndex), guarded by idle or pending flags. The bottom tabs move
 * between layers and the shared editor panel. Saving writes the filtered photo to a temp file,
 * captures it with the overlays, then shows an interstitial or opens the share screen.
 */
package com.velvebex.curvetextonphoto.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velvebex.curvetextonphoto.CurveTextState;
import com.velvebex.curvetextonphoto.FilterModule.adapter.FilterAdapter;
import com.velvebex.curvetextonphoto.FilterModule.response.FilterResponse;
import com.velvebex.curvetextonphoto.FilterModule.model.FilterItem;
import com.velvebex.curvetextonphoto.FilterModule.task.FilterApplyTask;
import com.velvebex.curvetextonphoto.FilterModule.task.LoadFilterListTask;
import com.velvebex.curvetextonphoto.FilterModule.task.LoadImageTask;
import com.velvebex.curvetextonphoto.FilterModule.utils.BitmapUtils;
import com.velvebex.curvetextonphoto.OtherClass.CustomLayoutLinearLayoutManager;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.adapter.CategoryAdapter;
import com.velvebex.curvetextonphoto.adapter.FontAdapter;
import com.velvebex.curvetextonphoto.adapter.GlowAdapter;
import com.velvebex.curvetextonphoto.adapter.ShapeAdapter;
import com.velvebex.curvetextonphoto.adapter.StickerAdapter;
import com.velvebex.curvetextonphoto.dialog.EraseChoiceDialog;
import com.velvebex.curvetextonphoto.sticker.StickerType;
import com.velvebex.curvetextonphoto.export.ImageExportTask;
import com.velvebex.curvetextonphoto.util.AppUtils;
import com.velvebex.curvetextonphoto.util.CrashReportHandler;
import com.velvebex.curvetextonphoto.util.OnItemClickListener;
import com.velvebex.curvetextonphoto.util.RecyclerItemClickListener;
import com.velvebex.curvetextonphoto.util.TempFile;
import com.velvebex.curvetextonphoto.util.TextOptions;
import com.velvebex.curvetextonphoto.view.custom.sticker.StickerView;
import com.velvebex.curvetextonphoto.curvetext.CurveTextInputView;
import com.velvebex.curvetextonphoto.curvetext.CurveTextView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Acts as its own listener for several sources. As TextWatcher it mirrors the input field into the
 * view being edited. As OnTouchListener it serves the input field, and as SeekBar listener it
 * handles the four adjustment sliders. It also receives the erase dialog's choices and the curve
 * callbacks from CurveTextInputView.
 */
@SuppressLint({"WrongConstant", "ResourceType"})
public class CurveTextOnPhotoActivity extends Activity implements TextWatcher, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, EraseChoiceDialog.OnEraseCompleteListener, CurveTextInputView.TouchListener
{


    // Opens QuotesActivity with request code 123; onActivityResult reads the chosen text back from
    // CurveTextState.
    ImageButton quotesButton;

    // Runs once from onCreate, after the listener is set. It requests an ad only when none is
    // loaded yet.
    private void loadInterstitial() {
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    // Without an ad object, or when no ad is loaded, sharing opens directly. Otherwise the
    // listener's onInterstitialDismissed opens it later.
    private void showInterstitialOrShare() {
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            openShareScreen();
            return;
        }
        interstitialAd.show();
    }

    // The saved image goes to ShareActivity as a file path, resolved from imageUri and put under
    // the key "image share". finish() takes the editor off the back stack, so back from sharing
    // does not land in it.
    private void openShareScreen() {
        final Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("image share", AppUtils.getPathFromUri(this, imageUri));
        startActivity(intent);
        finish();
    }



    // Set by the first back press and cleared by a Runnable posted for 2000 ms later. A second
    // press inside that window exits.
    private boolean backPressedOnce = false;
    protected FontAdapter fontAdapter;
    protected GlowAdapter glowAdapter;
    protected ListView glowList;
    protected ListView fontList;
    protected ColorPicker stickerColorPicker;
    protected ColorPicker textColorPicker;
    private InterstitialAd interstitialAd;
    protected EditText inputText;
    // Set by onImageSaved to the exported image, and read by openShareScreen.
    Uri imageUri;
    protected ImageView baseImage;
    protected ImageView exportImage;

    protected View adjustHome;
    protected View shapeHome;
    protected View stickerHome;
    protected View filterHome;
    protected View adjustImageHome;
    protected View showHideOption;
    protected RecyclerView categoriesRecycler;

    private SeekBar sizeBar;
    protected TextView sizeText;

    protected RelativeLayout gestureLayout;
    protected RelativeLayout shapeLayout;
    protected RelativeLayout stickerContainer;
    protected RelativeLayout filterLayout;
    private FrameLayout eraseLayout;
    private Animation showBottomAnim;
    private Animation showTrashAnim;
    private Animation hideTrashAnim;

    // gestureIdle is false while a CurveTextInputView at gestureIndex is in progress, and true
    // once it is finished or removed. onTextChanged only mirrors text into a gesture view while
    // this is false. shapeIdle plays the same role for the shape layer.
    private boolean gestureIdle = true;
    private boolean shapeIdle = true;
    protected boolean skipRedraw = false;
    // The visited flags mark the tab last opened. Clicking the same tab again toggles the panel
    // height instead of rebuilding the panel, and opening any tab clears the flags of the others.
    private boolean adjustTabVisited = false;
    private boolean filterTabVisited = false;
    private boolean stickerTabVisited = false;


    // Toggled by handleTabToggle for tabs 0 and 1, which switch the editor between 20 dp and 250
    // dp.
    boolean editPanelExpanded = false;
    boolean shapePanelExpanded = true;

    protected int defaultColor = Color.parseColor("#CE5F5C");
    protected int glowColor = Color.WHITE;
    // Panel heights in dp, filled by loadDimens from dimension resources. They stay 0 if a
    // resource is missing.
    private int editHeight;
    private int editHeightSmall;

    // Child position in gestureLayout of the view being edited. It is advanced on done, so each
    // finished view keeps its slot and the next one is inserted after it.
    private int gestureIndex = 0;
    // The view that the font, glow, color, size and text controls act on. It is set whenever a
    // gesture or shape view is created.
    private View selectedView;
    private int shapeIndex = 0;
    protected float textSize = 50f;
    // Which layer is in front: 1 for gesture, 2 for shape, 0 for the sticker or filter layer. It
    // is set only in bringLayerToFront and decides what the close and done buttons act on.
    private int activeLayer = 0;
    protected RelativeLayout editChange;
    protected RelativeLayout editChangeBase;
    protected RelativeLayout envelopeLayout;
    protected RelativeLayout exportLayout;
    protected RelativeLayout adjustHomeTabBase;
    protected RelativeLayout stickerHomeTabBase;
    ImageButton  editHomeButton;
    ImageButton shapeHomeButton;

    // inputUri is the photo from the intent, used by image loading and every filter task. tempUri
    // holds the GPUImage temp file until the final export has been written.
    private Uri inputUri;
    private Uri exportedUri;
    private Uri tempUri;
    private GPUImageView gpuImageView;
    private GPUImageExposureFilter exposureFilter;
    private GPUImageContrastFilter contrastFilter;
    private GPUImageGaussianBlurFilter blurFilter;
    private GPUImageSharpenFilter sharpenFilter;

    private FilterAdapter filterAdapter;
    protected CategoryAdapter categoryAdapter;
    protected int currentTab = 0;
    // Shared with every FilterApplyTask together with the filter name, so the tasks can see the
    // other effects already chosen.
    private LinkedHashMap<String, GPUImageFilter> filterMap;
    private List<FilterItem> filterItems;

    private RecyclerView filterRecycler;
    // The latest slider progress for each adjustment, stored when the user releases that slider.
    private float contrastValue;
    private float exposureValue;
    private float sharpnessValue;
    private float blurValue;
    private SeekBar contrastBar;
    private SeekBar exposureBar;
    private SeekBar sharpnessBar;
    private SeekBar blurBar;
    private ProgressDialog progressDialog;

    protected int stickerIndex = 0;
    // True from the moment the sticker tab adds a StickerView at stickerIndex until done or close.
    // While true, removeUnsavedSticker deletes that view, and a repeat visit to the tab adds no
    // second sticker.
    protected boolean stickerPending = false;
    protected boolean panelOpen = false;

    // While true, the first finished curve with text opens the edit panel. onCurveFinished clears
    // it, and removals or done set it again so the next view gets the panel too.
    private boolean editPanelPending = true;
    // Gates the font, glow, color and size listeners. Done sets it false, so touching those
    // controls leaves the finished view unchanged until a new gesture or shape view sets it true
    // again.
    private boolean interactive = true;
    private boolean shapeTabVisited = false;
    private boolean editTabShown = false;
    private int filterHeightSmall;
    private int filterHeight;

    // Called when a curve ends with no text typed. An empty field gets a toast and the keyboard,
    // and the early return skips hiding the bottom bar. If showing them throws, control falls
    // through and the bar is hidden as in the non-empty case.
    @Override
    public void onCurveFinishedWithoutText() {
        if (this.inputText.getText().toString().isEmpty()) {
            try {
                Toast.makeText(this, "Please input text!", Toast.LENGTH_SHORT).show();
                AppUtils.showKeyboard(this.inputText, this);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setBottomBarVisible(false);
    }

    // Empties the gesture layer and restarts its index at 0. If the gesture layer is in front
    // (activeLayer 1), a blank input view is added again at 0, so the user can keep drawing
    // without reopening the tab, and the editor panel is hidden. An already empty layer is left
    // untouched.
    protected void clearGestureViews() {
        if (this.gestureLayout.getChildCount() > 0) {
            try {
                this.gestureLayout.removeAllViewsInLayout();
                this.gestureLayout.invalidate();
                this.gestureIndex = 0;
                if (this.activeLayer == 1) {
                    addGestureView(this.gestureIndex);
                    if (this.editChangeBase != null) {
                        try {
                            setViewVisible(false, this.editChangeBase);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Removes every shape view and restarts shapeIndex at 0. Nothing happens when the layer has no
    // children.
    protected void clearShapeViews() {
        if (this.shapeLayout.getChildCount() > 0) {
            try {
                this.shapeLayout.removeAllViewsInLayout();
                this.shapeLayout.invalidate();
                this.shapeIndex = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Removes every sticker and restarts stickerIndex at 0, so the next sticker goes to position
    // 0.
    protected void clearStickerViews() {
        if (this.stickerContainer.getChildCount() > 0) {
            try {
                this.stickerContainer.removeAllViewsInLayout();
                this.stickerContainer.invalidate();
                this.stickerIndex = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Each entry is compared with the boxed Integers 0, 1 and 2, which pick the gesture, shape and
    // sticker layer; other values are ignored. On the edit tab one gesture child counts as empty,
    // since clearGestureViews may have put back a blank view. Example: choices [0, 2] with the
    // gesture layer in front leaves one gesture child. If there are no shapes either, the bar is
    // hidden.
    @Override
    public void onChoicesSelected(ArrayList choices) {
        if (choices.size() > 0) {
            try {
                for (int i = 0; i < choices.size(); i++) {
                    try {
                        if (choices.get(i).equals(0)) {
                            try {
                                clearGestureViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (choices.get(i).equals(1)) {
                            try {
                                clearShapeViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (choices.get(i).equals(2)) {
                            try {
                                clearStickerViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.currentTab == 0) {
                    try {
                        if (this.gestureLayout.getChildCount() == 1 && this.shapeLayout.getChildCount() == 0 && this.stickerContainer.getChildCount() == 0) {
                            try {
                                setBottomBarVisible(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.gestureLayout.getChildCount() == 0 && this.shapeLayout.getChildCount() == 0 && this.stickerContainer.getChildCount() == 0) {
                    try {
                        setBottomBarVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Log.d("ddt ", "currentTab: " + this.currentTab);
                Log.d("ddt ", "count gesture: " + this.gestureLayout.getChildCount());
                Log.d("ddt ", "count shape: " + this.shapeLayout.getChildCount());
                Log.d("ddt ", "count sticker: " + this.stickerContainer.getChildCount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The crash handler is installed first, so failures while building the UI are reported too.
    // The ad listener is attached before loadInterstitial, so a dismissed ad always leads on to
    // the share screen.
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.curvetextonphotoactivity);
        bindViews();
        this.interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // When an ad was shown, dismissing it is the only route to the share screen.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                CurveTextOnPhotoActivity.this.openShareScreen();
            }
        });
        loadInterstitial();
    }

    // The saved text style exists only for this editing session, so it is cleared when the
    // activity is destroyed.
    @Override
    protected void onDestroy() {
        if (AppUtils.loadTextStyle(this) != null) {
            try {
                AppUtils.clearTextStyle(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    // Request 123 comes from the quotes button. The chosen text is written into the input field,
    // which also updates the view in progress through onTextChanged. If pendingClick was set by an
    // earlier done, the shape tab is clicked, and that handler then clicks the edit tab.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:

                if (this.inputText != null && CurveTextState.text != null) {
                    this.inputText.setText(CurveTextState.text);
                    if (CurveTextState.pendingClick) {
                        this.shapeHomeButton.performClick();
                        return;
                    }
                    return;
                }
                return;
            default:
        }
    }

    // The first press only arms the flag and shows a toast. A second press within 2000 ms goes
    // back to StartActivity and closes this screen.
    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            startActivity(new Intent(this, StartActivity.class));
            setResult(RESULT_CANCELED);
            finish();
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CurveTextOnPhotoActivity.this.backPressedOnce = false;
            }
        }, 2000L);
    }

    // Order matters here. setupDefaultUi finds gestureLayout and builds the font and glow adapters
    // before the first gesture view is added. Without the layout, addGestureView does nothing, and
    // resetEditors reads both adapters. The first view then goes to index 0 with the gesture layer
    // in front and gestureIdle false, so typing reaches it.
    @SuppressLint({"ClickableViewAccessibility"})
    protected void bindViews() {
        this.editChange = (RelativeLayout) findViewById(R.id.rl_edit_change);
        this.editChangeBase = (RelativeLayout) findViewById(R.id.rl_edit_change_base);
        this.envelopeLayout = (RelativeLayout) findViewById(R.id.relEnvelopView);
        this.exportLayout = (RelativeLayout) findViewById(R.id.rl_export);
        this.adjustHomeTabBase = (RelativeLayout) findViewById(R.id.rl_adjust_home_tab_base);
        this.stickerHomeTabBase = (RelativeLayout) findViewById(R.id.rl_sticker_home_tab_base);
        this.stickerContainer = (RelativeLayout) findViewById(R.id.rl_sticker);
        this.categoriesRecycler = (RecyclerView) findViewById(R.id.rvCategoriesSticker);
        this.filterLayout = (RelativeLayout) findViewById(R.id.rl_filter);
        this.eraseLayout = (FrameLayout) findViewById(R.id.fl_erase);
        this.inputText = (EditText) findViewById(R.id.edt_base);
        this.inputText.addTextChangedListener(this);
        this.inputText.setOnTouchListener(this);
        this.adjustHome = findViewById(R.id.layout_adjust_home);
        this.shapeHome = findViewById(R.id.layout_shape_home);
        this.stickerHome = findViewById(R.id.layout_sticker_home);
        this.filterHome = findViewById(R.id.layout_filter_home);
        this.adjustImageHome = findViewById(R.id.layout_adjust_image_home);
        this.baseImage = (ImageView) findViewById(R.id.imv_base_home);
        this.exportImage = (ImageView) findViewById(R.id.imv_export);
        this.showHideOption = findViewById(R.id.vi_show_hide_option);
        this.fontList = (ListView) findViewById(R.id.lv_font);
        this.glowList = (ListView) findViewById(R.id.lv_glow);
        this.contrastBar = (SeekBar) findViewById(R.id.sb_contrast);
        this.exposureBar = (SeekBar) findViewById(R.id.sb_exposure);
        this.sharpnessBar = (SeekBar) findViewById(R.id.sb_sharpness);
        this.blurBar = (SeekBar) findViewById(R.id.sb_blur);
       quotesButton = (ImageButton) findViewById(R.id.qoutes);
        this.editHomeButton = (ImageButton) findViewById(R.id.fl_edit_home);
        this.shapeHomeButton= (ImageButton) findViewById(R.id.fl_shape_home);
        this.contrastBar.setOnSeekBarChangeListener(this);
        this.exposureBar.setOnSeekBarChangeListener(this);
        this.sharpnessBar.setOnSeekBarChangeListener(this);
        this.blurBar.setOnSeekBarChangeListener(this);
        setupDefaultUi();
        loadAnimations();
        loadDimens();
        // Fills the sticker category strip on a background task; the strip is empty until the task
        // posts its result.
        new LoadCategoriesTask(this).execute(new Void[0]);
        bringLayerToFront(this.gestureLayout);
        this.gestureIdle = false;
        this.editTabShown = true;
        showPanel(this.editChange, this.adjustHome);
        addGestureView(this.gestureIndex);
        getTextView(this.gestureIndex).setStartDraw(true);
        getTextView(this.gestureIndex).drawDefaultCurve();
        // Without stored quote text a placeholder goes into both the view and the input field.
        // Because gestureIdle is already false, setting the field also reaches the view through
        // onTextChanged.
        if (CurveTextState.text == null) {
                    getTextView(this.gestureIndex).setTextDraw("Draw a line with your finger");
                    this.inputText.setText("Draw a line with your finger");
                } else {
                    getTextView(this.gestureIndex).setTextDraw(CurveTextState.text);
                    this.inputText.setText(CurveTextState.text);
                }
        quotesButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
             CurveTextState.finishOnBack = true;
             startActivityForResult(new Intent(CurveTextOnPhotoActivity.this, QuotesActivity.class), 123);

            }
        });

    }



    // Opens the edit panel at most once per view. It needs either typed text or text already drawn
    // on the view, and clearing editPanelPending stops later finished curves from reopening it.
    @Override
    public void onCurveFinished() {
        if (this.editPanelPending) {
            if (!this.inputText.getText().toString().isEmpty() || getTextView(this.gestureIndex).isTextInput()) {
                try {
                    showEditPanel();
                    setBottomBarVisible(false);
                    this.editPanelPending = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Tabs 0 and 1 flip between 20 dp and 250 dp using their own flags. Tabs 2 and 3 compare the
    // measured height in dp with the stored full height. Example: filterHeight 300 and a current
    // height of 300 shrinks to filterHeightSmall, and any other value expands to 300. Unknown tabs
    // are ignored.
    protected void handleTabToggle(int tab) {
        switch (tab) {
            case 0:
                if (this.editPanelExpanded) {
                    setEditHeight(20);
                    this.editPanelExpanded = false;
                    return;
                }
                setEditHeight(250);
                this.editPanelExpanded = true;
                return;
            case 1:
                if (this.shapePanelExpanded) {
                    setEditHeight(20);
                    this.shapePanelExpanded = false;
                    return;
                }
                setEditHeight(250);
                this.shapePanelExpanded = true;
                return;
            case 2:
                if (getEditHeightDp() == this.editHeight) {
                    setEditHeight(this.editHeightSmall);
                    return;
                }
                setEditHeight(this.editHeight);
                return;
            case 3:
                if (getEditHeightDp() == this.filterHeight) {
                    setEditHeight(this.filterHeightSmall);
                    return;
                }
                setEditHeight(this.filterHeight);
                return;
            default:
                return;
        }
    }

    // Resets the editor controls, then inserts a locked CurveTextView at the given child position.
    // It carries the current input text and the path chosen by the shape grid position. The new
    // view becomes selectedView, and interactive is set so the controls act on it.
    protected void addCurveTextView(int index, int shape) {
        if (this.shapeLayout != null) {
            try {
                resetEditors();
                CurveTextView curveTextView = new CurveTextView(this);
                curveTextView.setText(this.inputText.getText().toString());
                curveTextView.setLocked(true);
                curveTextView.selectPath(shape);
                // The text view covers the whole layer.
                this.shapeLayout.addView(curveTextView, index, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                this.selectedView = curveTextView;
                this.interactive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Puts the chosen image on the sticker at stickerIndex, the one added by the sticker tab and
    // still pending.
    protected void setStickerBitmap(Bitmap bitmap) {
        applyColorFilter(bitmap, Color.RED);
        getStickerView(this.stickerIndex).setBitmap(bitmap);
    }

    protected void applyColorFilter(Bitmap bitmap, int color) {
        Bitmap bmOut = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight() - 1);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 1));
        new Canvas(bmOut).drawBitmap(bmOut, 0.0f, 0.0f, paint);
    }

    // Stores the exported image for openShareScreen, then either shows the loaded interstitial or
    // goes straight to sharing.
    protected void onImageSaved(Uri uri) {
        this.imageUri = uri;
        Toast.makeText(this, "Image Successfully Saved !", Toast.LENGTH_SHORT).show();
        showInterstitialOrShare();
    }

    // Clears the selected state of every button in the bottom bar, then selects the given one;
    // null leaves none selected.
    protected void selectBottomButton(View button) {
        LinearLayout menuGroup = (LinearLayout) findViewById(R.id.ll_bottom_home);
        for (int i = 0; i < menuGroup.getChildCount(); i++) {
            try {
                menuGroup.getChildAt(i).setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (button != null) {
            try {
                button.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The same pattern is used by the color, typeface and shadow helpers below. It dispatches on
    // the concrete view type, and null or any other view type is ignored.
    protected void setViewTextSize(View view, float size) {
        if (view != null) {
            try {
                if (view instanceof CurveTextInputView) {
                    try {
                        ((CurveTextInputView) view).setTextSize(size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view instanceof CurveTextView) {
                    try {
                        ((CurveTextView) view).setTextSize(size);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setViewColor(View view, int color) {
        if (view != null) {
            try {
                if (view instanceof CurveTextInputView) {
                    try {
                        ((CurveTextInputView) view).setColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view instanceof CurveTextView) {
                    try {
                        ((CurveTextView) view).setColor(color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void setViewTypeface(View view, Typeface typeface) {
        if (view != null) {
            try {
                if (view instanceof CurveTextInputView) {
                    try {
                        ((CurveTextInputView) view).setTypeface(typeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view instanceof CurveTextView) {
                    try {
                        ((CurveTextView) view).setTypeface(typeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Each call also makes the editor base visible, so opening a panel never leaves it hidden.
    protected void showPanel(RelativeLayout panelContainer, View option) {
        if (this.editChangeBase != null) {
            try {
                setViewVisible(true, this.editChangeBase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < panelContainer.getChildCount(); i++) {
            try {
                // Every panel in the container is hidden, then at most the one given is shown; a
                // null option leaves all hidden.
                panelContainer.getChildAt(i).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (option != null) {
            try {
                option.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Marks only the item whose id matches as selected, and refreshes the strip so the highlight
    // moves. The tone curve is then built and applied to the photo from inputUri through
    // applyFilterEffect.
    public void applyFilter(FilterItem filteredItem) {
        for (int i = 0; i < this.filterItems.size(); i++) {
            try {
                FilterItem item = this.filterItems.get(i);
                if (item.getFilterId() == filteredItem.getFilterId()) {
                    try {
                        item.setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        item.setSelected(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.filterAdapter.notifyDataSetChanged();
        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        try {
            // The curve file is looked up as filters/<filter id>.acv in assets. If it is missing,
            // the IOException is only printed and no filter task starts.
            curveFilter.setFromCurveFileInputStream(getAssets().open("filters/" + filteredItem.getFilterId() + ".acv"));
            applyFilterEffect("filter", curveFilter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Uses GONE rather than INVISIBLE, so a hidden panel also gives up its layout space.
    protected void setViewVisible(boolean visible, View view) {
        try {
            if (visible) {
                view.setVisibility(View.VISIBLE);
                return;
            }
            view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Strip positions 0, 1 and 2 map to FREE, QUOTES and FONTS, the same order LoadCategoriesTask
    // builds. Any other position does nothing, and a valid one shows that folder's grid.
    protected void onCategorySelected(int categoryIndex) {
        StickerType category;
        switch (categoryIndex) {
            case 0:
                category = StickerType.FREE;
                break;
            case 1:
                category = StickerType.QUOTES;
                break;
            case 2:
                category = StickerType.FONTS;
                break;
            default:
                return;
        }
        loadStickerFolder(category.getFolder());
        showStickerPage(false);
    }

    // The click handler reads the same file-name list the adapter was built from, so position i
    // always names the image shown. Picking one sets it on the pending sticker and switches to the
    // color page.
    protected void loadStickerFolder(final String folder) {
        final GridView stickerGrid = (GridView) findViewById(R.id.gv_sticker);
        final ArrayList<String> imagesFileName = AppUtils.listAssets(this, folder);
        stickerGrid.setAdapter(new StickerAdapter(this, folder, imagesFileName));
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                setStickerBitmap(AppUtils.loadAssetBitmap(CurveTextOnPhotoActivity.this, folder, imagesFileName.get(i)));
                selectStickerTab(findViewById(R.id.fl_sticker_home_color));
                showPanel(stickerHomeTabBase, findViewById(R.id.fl_sticker));
            }
        });
    }

    // true shows the category strip, false the sticker grid, both inside the sticker tab
    // container.
    protected void showStickerPage(boolean categoryPage) {
        try {
            if (categoryPage) {
                showPanel(this.stickerHomeTabBase, findViewById(R.id.rl_categories_sticker));
            } else {
                showPanel(this.stickerHomeTabBase, findViewById(R.id.gv_sticker));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Every effect starts from inputUri, the photo given in the intent, not from an earlier
    // filtered result.
    public void applyFilterEffect(String name, GPUImageFilter filter) {
        new FilterApplyTask(this, this, name, filter, this.inputUri, this.filterMap).execute();
    }

    // Each call replaces the adapter with a new one over the given list.
    public void setupFilters(List<FilterItem> filters) {
        this.filterAdapter = new FilterAdapter(this, filters);
        this.filterRecycler.setAdapter(this.filterAdapter);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Typed text goes only to a view still in progress: a gesture view while gestureIdle is false,
    // or a shape view while shapeIdle is false. Finished views keep their text, and with no
    // selected view nothing changes.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int lengthAfter) {
        if (this.selectedView != null) {
            try {
                if (this.selectedView instanceof CurveTextInputView) {
                    try {
                        if (!this.gestureIdle) {
                            try {
                                ((CurveTextInputView) this.selectedView).setTextDraw(s.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.selectedView instanceof CurveTextView) {
                    try {
                        if (!this.shapeIdle) {
                            try {
                                ((CurveTextView) this.selectedView).setText(s.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Returning false leaves the touch to the EditText itself, so the caret and keyboard still
    // work after focus is enabled.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == this.inputText) {
            try {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // Values are applied only when the slider is released, not while it is dragged. Progress p
    // maps as follows: contrast 1.6p/100 + 0.2, so 50 gives 1.0; exposure p/100 − 0.5, so 50 gives
    // 0; sharpness 4p/100 − 2, so 50 gives 0; blur p/100, so 50 gives 0.5. Other seek bars return
    // early.
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        String filterType = null;
        GPUImageFilter filter = null;
        switch (seekBar.getId()) {
            case R.id.sb_blur:
                this.blurValue = this.blurBar.getProgress();
                this.blurFilter.setBlurSize(this.blurValue / 100.0f);
                filterType = "blur";
                filter = this.blurFilter;
                break;
            case R.id.sb_contrast:
                this.contrastValue = this.contrastBar.getProgress();
                this.contrastFilter.setContrast(((this.contrastValue * 1.6f) / 100.0f) + 0.2f);
                filterType = "contrast";
                filter = this.contrastFilter;
                break;
            case R.id.sb_exposure:
                this.exposureValue = this.exposureBar.getProgress();
                this.exposureFilter.setExposure((this.exposureValue / 100.0f) - 0.5f);
                filterType = "exposure";
                filter = this.exposureFilter;
                break;
            case R.id.sb_sharpness:
                this.sharpnessValue = this.sharpnessBar.getProgress();
                this.sharpenFilter.setSharpness(((this.sharpnessValue * 4.0f) / 100.0f) - 2.0f);
                filterType = "sharpen";
                filter = this.sharpenFilter;
                break;
            default:
                return;
        }
        applyFilterEffect(filterType, filter);
    }

    // Reads the intent data as text and parses it back into a Uri.
    protected Uri getInputUri() {
        return Uri.parse(String.valueOf(getIntent().getData()));
    }

    // Builds the screen in order. It shows the photo, sizes the overlays after the first measure,
    // finds the layers and wires the show-hide button. It then picks the default editor and
    // sticker pages, hides the editor and selects the edit tab. Last, it creates every panel,
    // clears stickers, prepares the filters and starts loading the photo.
    protected void setupDefaultUi() {
        if (getInputUri() != null) {
            this.baseImage.setImageURI(getInputUri());
        }
        adjustPreviewLayout();
        findGestureAndShapeLayouts();
        bindShowHide();
        showPanel(this.adjustHomeTabBase, this.fontList);
        selectAdjustTab(findViewById(R.id.fl_adjust_home_font));
        showStickerPage(true);
        selectStickerTab(findViewById(R.id.fl_sticker_home_tab));
        if (this.editChangeBase != null) {
            setViewVisible(false, this.editChangeBase);
        }
        selectBottomButton(findViewById(R.id.fl_edit_home));
        initAllPanels();
        clearStickerViews();
        this.skipRedraw = false;
        initFilterState();
        this.inputUri = getInputUri();
        loadImage(this.inputUri);
    }

    // Loading runs as a background task.
    public void loadImage(Uri inputUri) {
        new LoadImageTask(this, this, inputUri).execute();
    }

    // The ratio is taken before any downsampling, so the view keeps the source proportions.
    // Example: 4000×3000 gives 1.333. Images wider than 1080 px are compressed to JPEG at quality
    // 100, then re-decoded from those bytes with BitmapUtils.decodeSampledBitmap using 1920 and
    // 1080.
    public void setPreviewBitmap(Bitmap bitmap) {
        // An unreadable image leaves the preview as it is.
        if (bitmap == null) {
            return;
        }
        float ratio = ((float) bitmap.getWidth()) / ((float) bitmap.getHeight());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] scaleValue = bos.toByteArray();
        if (bitmap.getWidth() > 1080.0f) {
            bitmap = BitmapUtils.decodeSampledBitmap(scaleValue, 1920, 1080);
        }
        this.gpuImageView.setRatio(ratio);
        this.gpuImageView.setImage(bitmap);
        this.gpuImageView.setVisibility(View.VISIBLE);
    }

    // The listener waits for the first pre-draw, when the image bounds are known, and removes
    // itself so it runs once. The drawing and export layouts are centred and sized to the drawn
    // image. Overlays then line up with the photo, and the export capture covers exactly that
    // area. Returning false skips this frame so the next one uses the new size.
    protected void adjustPreviewLayout() {
        this.baseImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                baseImage.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] imagePreviewSize = AppUtils.getImageBounds(baseImage);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) envelopeLayout.getLayoutParams();
                // Entries 2 and 3 of the bounds array are used as the drawn image width and
                // height.
                layoutParams.width = imagePreviewSize[2];
                layoutParams.height = imagePreviewSize[3];
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                envelopeLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams exportLayoutParams = (RelativeLayout.LayoutParams) exportLayout.getLayoutParams();
                exportLayoutParams.width = imagePreviewSize[2];
                exportLayoutParams.height = imagePreviewSize[3];
                exportLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                exportLayout.setLayoutParams(exportLayoutParams);
                return false;
            }
        });
    }

    // Every call also replays the slide-in animation on the editor base.
    protected void setEditHeight(int heightDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.editChangeBase.getLayoutParams();
        // heightDp is converted to pixels. For example 250 dp at density 2.0 gives 500 px.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics());
        this.editChangeBase.setLayoutParams(params);
        this.editChangeBase.invalidate();
        this.editChangeBase.startAnimation(this.showBottomAnim);
    }

    protected void selectStickerTab(View tabButton) {
        LinearLayout topGroup = (LinearLayout) findViewById(R.id.ll_top_sticker);
        for (int i = 0; i < topGroup.getChildCount(); i++) {
            try {
                topGroup.getChildAt(i).setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tabButton != null) {
            try {
                tabButton.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // One button toggles whichever tab is current, using the rules in handleTabToggle.
    protected void bindShowHide() {
        this.showHideOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleTabToggle(currentTab);
            }
        });
    }

    // The measured height is in pixels and is converted to dp so it can be compared with the
    // stored panel heights.
    protected int getEditHeightDp() {
        return AppUtils.toDp(this, this.editChangeBase.getHeight());
    }

    // The path is resolved from the Uri, and the log line appears only when the delete succeeds; a
    // null Uri does nothing.
    protected void deleteTempFile(Uri imageFileUri) {
        if (imageFileUri != null && new File(AppUtils.getPathFromUri(this, imageFileUri)).delete()) {
            try {
                Log.d("ddt", " in: delete file temp done");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void findGestureAndShapeLayouts() {
        this.gestureLayout = (RelativeLayout) findViewById(R.id.rl_draw_gesture);
        this.shapeLayout = (RelativeLayout) findViewById(R.id.rl_draw_shape);
    }

    // -1 yields null. Otherwise the child is cast, which assumes the shape layer holds only
    // CurveTextViews. ViewGroup.getChildAt returns null for a position past the end.
    protected CurveTextView getShapeView(int index) {
        return index != -1 ? (CurveTextView) this.shapeLayout.getChildAt(index) : null;
    }

    protected CurveTextInputView getTextView(int index) {
        return index != -1 ? (CurveTextInputView) this.gestureLayout.getChildAt(index) : null;
    }

    // Like the other getters, but a child of another type is caught and yields null instead of a
    // thrown cast error.
    protected StickerView getStickerView(int index) {
        if (index == -1) {
            return null;
        }
        try {
            return (StickerView) this.stickerContainer.getChildAt(index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void selectAdjustTab(View tabButton) {
        LinearLayout topGroup = (LinearLayout) findViewById(R.id.ll_top_adjust);
        for (int i = 0; i < topGroup.getChildCount(); i++) {
            try {
                topGroup.getChildAt(i).setSelected(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tabButton != null) {
            try {
                tabButton.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Resets the editor controls, then inserts a locked input view at the given position with
    // startDraw off and the current input text. It becomes selectedView, and interactive is set so
    // the controls restyle it.
    protected void addGestureView(int child) {
        if (this.gestureLayout != null) {
            try {
                resetEditors();
                CurveTextInputView curveTextInputView = new CurveTextInputView(this);
                curveTextInputView.setStartDraw(false);
                curveTextInputView.setLocked(true);
                curveTextInputView.setTextDraw(this.inputText.getText().toString());
                this.gestureLayout.addView(curveTextInputView, child, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                this.selectedView = curveTextInputView;
                this.interactive = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Acts only while a gesture is in progress. It removes the view at gestureIndex, steps the
    // index back when above 0 and resets the controls. In every case it ends with gestureIdle true
    // and editPanelPending true, so the next view opens the edit panel again.
    protected void removeLastGesture() {
        if (!this.gestureIdle && this.gestureIndex >= 0) {
            try {
                View lastChild = this.gestureLayout.getChildAt(this.gestureIndex);
                if (lastChild != null) {
                    try {
                        this.gestureLayout.removeView(lastChild);
                        if (this.gestureIndex > 0) {
                            try {
                                this.gestureIndex--;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        resetEditors();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.gestureIdle = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.gestureIdle = true;
        this.editPanelPending = true;
    }

    // Same steps for the shape layer: it acts only while a shape is in progress and always leaves
    // shapeIdle true.
    protected void removeLastShape() {
        if (!this.shapeIdle && this.shapeIndex >= 0) {
            try {
                View lastChild = this.shapeLayout.getChildAt(this.shapeIndex);
                if (lastChild != null) {
                    try {
                        this.shapeLayout.removeView(lastChild);
                        if (this.shapeIndex > 0) {
                            try {
                                this.shapeIndex--;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        resetEditors();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.shapeIdle = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.shapeIdle = true;
    }

    // Puts every text control back to its default: font item 1, size 50, the default color and
    // glow item 0, with the font page showing. Each new gesture or shape view then starts from the
    // same settings. Each step is guarded, so a missing control skips only that step.
    protected void resetEditors() {
        if (this.fontList != null) {
            try {
                this.fontList.setItemChecked(1, true);
                this.fontList.setSelection(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!this.fontAdapter.isEmpty()) {
            try {
                this.fontAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.sizeText != null && this.sizeBar != null) {
            try {
                this.sizeText.setText("50");
                this.sizeBar.setProgress(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.textColorPicker != null) {
            try {
                this.textColorPicker.setColor(this.defaultColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.glowList != null) {
            try {
                this.glowList.setItemChecked(0, true);
                this.glowList.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!this.glowAdapter.isEmpty()) {
            try {
                this.glowAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showPanel(this.adjustHomeTabBase, this.fontList);
        selectAdjustTab(findViewById(R.id.fl_adjust_home_font));
    }

    // Runs from setupDefaultUi, before bindViews adds the first gesture view, whose resetEditors
    // reads fontAdapter and glowAdapter.
    protected void initAllPanels() {
        setupFontList();
        setupGlowList();
        setupColorPicker();
        setupSizeBar();
        setupShapeGrid();
        setupStickerColorPicker();
    }

    // List position indexes TextOptions.fontNames. Item 1 is checked at start, the same default
    // resetEditors restores, and a click loads that typeface onto selectedView when interactive.
    protected void setupFontList() {
        this.fontAdapter = new FontAdapter(this, TextOptions.fontNames);
        if (this.fontList != null && !this.fontAdapter.isEmpty()) {
            try {
                this.fontList.setAdapter(this.fontAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.fontList != null) {
            try {
                this.fontList.setItemChecked(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (interactive) {
                    try {
                        fontList.setSelection(position);
                        setViewTypeface(selectedView, AppUtils.loadTypeface(CurveTextOnPhotoActivity.this.getBaseContext(), TextOptions.fontNames[position]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // The adapter is built from TextOptions.colorNames, but a click reads TextOptions.colors at
    // the same position, so the two arrays must share order and length. The chosen color becomes
    // glowColor and the shadow of selectedView.
    protected void setupGlowList() {
        this.glowAdapter = new GlowAdapter(this, TextOptions.colorNames);
        if (this.glowList != null && !this.glowAdapter.isEmpty()) {
            try {
                this.glowList.setAdapter(this.glowAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.glowList != null) {
            try {
                this.glowList.setItemChecked(0, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.glowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (interactive) {
                    try {
                        glowColor = TextOptions.colors[position];
                        glowList.setSelection(position);
                        setViewShadowColor(selectedView, TextOptions.colors[position]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // The SV, opacity, saturation and value bars are attached to the text picker, so moving any of
    // them changes its color. Each change goes to selectedView while interactive.
    protected void setupColorPicker() {
        this.textColorPicker = (ColorPicker) findViewById(R.id.picker);
        OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar);
        this.textColorPicker.addSVBar((SVBar) findViewById(R.id.svbar));
        this.textColorPicker.addOpacityBar(opacityBar);
        this.textColorPicker.addSaturationBar(saturationBar);
        this.textColorPicker.addValueBar(valueBar);
        this.textColorPicker.setColor(this.defaultColor);
        this.textColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (interactive) {
                    try {
                        setViewColor(selectedView, color);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    protected void setViewShadowColor(View view, int shadowColor) {
        if (view != null) {
            try {
                if (view instanceof CurveTextInputView) {
                    try {
                        ((CurveTextInputView) view).setShadowColor(shadowColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (view instanceof CurveTextView) {
                    try {
                        ((CurveTextView) view).setShadowColor(shadowColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Progress is the text size itself, and the label shows the same number. The bar starts at
    // textSize, 50.
    protected void setupSizeBar() {
        this.sizeText = (TextView) findViewById(R.id.tv_size);
        this.sizeBar = (SeekBar) findViewById(R.id.sb_size);
        this.sizeBar.setProgress((int) this.textSize);
        this.sizeText.setText("" + ((int) this.textSize));
        this.sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (interactive) {
                    try {
                        sizeText.setText("" + progress);
                        setViewTextSize(selectedView, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    // Controls the erase button's layout. The animation plays only when the visibility really
    // changes, so repeat calls with the same value do nothing.
    protected void setBottomBarVisible(boolean showBar) {
        if (showBar) {
            try {
                if (this.eraseLayout.getVisibility() == View.GONE) {
                    this.eraseLayout.startAnimation(this.showTrashAnim);
                    this.eraseLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (this.eraseLayout.getVisibility() == View.VISIBLE) {
            try {
                this.eraseLayout.startAnimation(this.hideTrashAnim);
                this.eraseLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Loaded once and reused by setEditHeight and setBottomBarVisible.
    protected void loadAnimations() {
        this.showBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_show_buttom);
        this.showTrashAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_show_trash);
        this.hideTrashAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_hide_trash);
    }

    // Resources give pixels, which are converted to dp. Each value loads only while still 0 or
    // below, and a missing resource is logged and leaves it at 0.
    protected void loadDimens() {
        if (this.editHeight <= 0) {
            try {
                this.editHeight = AppUtils.toDp(this, getResources().getDimension(R.dimen.activity_home_edit_change_base));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        if (this.editHeightSmall <= 0) {
            try {
                this.editHeightSmall = AppUtils.toDp(this, getResources().getDimension(R.dimen.activity_home_edit_change_base_small));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        if (this.filterHeight <= 0) {
            try {
                this.filterHeight = AppUtils.toDp(this, getResources().getDimension(R.dimen.activity_home_edit_change_base_filter));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        if (this.filterHeightSmall <= 0) {
            try {
                this.filterHeightSmall = AppUtils.toDp(this, getResources().getDimension(R.dimen.activity_home_edit_change_base_filter_small));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // A change goes to the sticker at stickerIndex only if one exists there. After done advances
    // the index past the last sticker, colors do nothing until the sticker tab adds a new view.
    protected void setupStickerColorPicker() {
        this.stickerColorPicker = (ColorPicker) findViewById(R.id.picker_sticker);
        OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar_sticker);
        SaturationBar saturationBar = (SaturationBar) findViewById(R.id.saturationbar_sticker);
        ValueBar valueBar = (ValueBar) findViewById(R.id.valuebar_sticker);
        this.stickerColorPicker.addSVBar((SVBar) findViewById(R.id.svbar_sticker));
        this.stickerColorPicker.addOpacityBar(opacityBar);
        this.stickerColorPicker.addSaturationBar(saturationBar);
        this.stickerColorPicker.addValueBar(valueBar);
        // White is the starting sticker color. resetStickerTab restores the same value.
        this.stickerColorPicker.setColor(Color.WHITE);
        this.stickerColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                if (getStickerView(stickerIndex) != null) {
                    getStickerView(stickerIndex).setStickerColor(color);
                }
            }
        });
    }

    // The sticker starts unlocked and fills the layer; the caller sets stickerPending.
    protected StickerView addStickerView(int position) {
        StickerView sticker = new StickerView(this);
        sticker.setLocked(false);
        this.stickerContainer.addView(sticker, position, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return sticker;
    }

    // Any view other than the sticker, gesture or shape layer is treated as the filter layer. Both
    // the sticker and filter layers record activeLayer 0.
    protected void bringLayerToFront(View activeLayer) {
        if (activeLayer == this.stickerContainer) {
            try {
                this.stickerContainer.bringToFront();
                this.activeLayer = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activeLayer == this.gestureLayout) {
            try {
                this.gestureLayout.bringToFront();
                this.activeLayer = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (activeLayer == this.shapeLayout) {
            try {
                this.shapeLayout.bringToFront();
                this.activeLayer = 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                this.filterLayout.bringToFront();
                this.activeLayer = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // The dialog cannot be cancelled, so the user waits until SaveCompleteListener dismisses it.
    // The filtered photo goes to TempFile.path under the folder name "CurveText", and without a
    // GPUImage view nothing happens.
    protected void saveImage() {
        if (gpuImageView != null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            CurveTextOnPhotoActivity.this.gpuImageView.saveToPictures("CurveText", TempFile.path, new ExportCallback());
        }
    }

    // Opens the adjust page of the editor at full height and marks the panel open.
    protected void showEditPanel() {
        this.panelOpen = true;
        showPanel(this.editChange, this.adjustHome);
        setEditHeight(this.editHeight);
    }

    // The pending sticker is removed at stickerIndex, which was never advanced for it, so the next
    // sticker reuses that slot. The sticker tab then returns to its category page and white color.
    protected void removeUnsavedSticker() {
        if (this.stickerPending && this.stickerIndex > -1) {
            try {
                this.stickerContainer.removeViewAt(this.stickerIndex);
                this.stickerPending = false;
                resetStickerTab();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.stickerPending = false;
    }

    // Returns the sticker tab to the category strip with its tab selected and the picker back to
    // white.
    protected void resetStickerTab() {
        showStickerPage(true);
        selectStickerTab(findViewById(R.id.fl_sticker_home_tab));
        if (this.stickerColorPicker != null) {
            try {
                this.stickerColorPicker.setColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Grid clicks count only when no shape is in progress. Empty text gets a toast, a hidden
    // editor and the keyboard. Otherwise a CurveTextView with shape i goes to shapeIndex, the edit
    // panel opens and shapeIdle turns false. In both cases the bottom bar is hidden.
    protected void setupShapeGrid() {
        GridView shapeGrid = (GridView) findViewById(R.id.gv_shape);
        shapeGrid.setAdapter(new ShapeAdapter(this, TextOptions.shapeIcons));
        shapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (CurveTextOnPhotoActivity.this.shapeIdle) {
                    try {
                        if (CurveTextOnPhotoActivity.this.inputText.getText().toString().isEmpty()) {
                            try {
                                Toast.makeText(CurveTextOnPhotoActivity.this, "Please input text", Toast.LENGTH_SHORT).show();
                                if (CurveTextOnPhotoActivity.this.editChangeBase != null) {
                                    try {
                                        CurveTextOnPhotoActivity.this.setViewVisible(false, CurveTextOnPhotoActivity.this.editChangeBase);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                AppUtils.showKeyboard(CurveTextOnPhotoActivity.this.inputText, CurveTextOnPhotoActivity.this);
                                CurveTextOnPhotoActivity.this.shapeTabVisited = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                CurveTextOnPhotoActivity.this.addCurveTextView(CurveTextOnPhotoActivity.this.shapeIndex, i);
                                CurveTextOnPhotoActivity.this.showEditPanel();
                                CurveTextOnPhotoActivity.this.shapeIdle = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CurveTextOnPhotoActivity.this.setBottomBarVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // The filter list is read from a raw JSON resource with Gson, and try-with-resources closes
    // the reader. If reading fails, the error is logged and filterItems keeps its earlier value.
    // The GPUImage view stays hidden until a bitmap arrives, and the filter strip scrolls
    // horizontally.
    protected void initFilterState() {
        this.filterMap = new LinkedHashMap<>();
        this.inputUri = getIntent().getData();
        try (InputStreamReader reader = new InputStreamReader(getResources().openRawResource(R.raw.data))) {
            this.filterItems = new com.google.gson.Gson()
                    .fromJson(reader, FilterResponse.class)
                    .getFilters();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.gpuImageView = (GPUImageView) findViewById(R.id.imgv_gpuimageview);
        this.gpuImageView.setVisibility(View.GONE);
        this.filterRecycler = (RecyclerView) findViewById(R.id.rcv_filter);
        this.filterRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.filterRecycler.setLayoutManager(layoutManager);
        loadFilterList();
        this.contrastFilter = new GPUImageContrastFilter(((1.6f * this.contrastValue) / 100.0f) + 0.2f);
        this.contrastValue = 50.0f;
        this.sharpenFilter = new GPUImageSharpenFilter(((4.0f * this.sharpnessValue) / 100.0f) - 2.0f);
        this.sharpnessValue = 50.0f;
        this.exposureFilter = new GPUImageExposureFilter((this.exposureValue / 100.0f) - 0.5f);
        this.exposureValue = 50.0f;
        this.blurFilter = new GPUImageGaussianBlurFilter(this.blurValue / 100.0f);
        this.blurValue = 0.0f;
        // The sliders start at 50 for contrast, sharpness and exposure, and 0 for blur.
        this.contrastBar.setProgress((int) this.contrastValue);
        this.sharpnessBar.setProgress((int) this.sharpnessValue);
        this.exposureBar.setProgress((int) this.exposureValue);
        this.blurBar.setProgress((int) this.blurValue);
    }

    // Hands the photo and the parsed filter list to a background task.
    public void loadFilterList() {
        new LoadFilterListTask(this, this, this.inputUri, this.filterItems).execute();
    }


    // Close drops an unsaved sticker and hides the editor. It then shows the bottom bar only if
    // some layer still has a child. Done locks and finishes the current sticker and advances
    // stickerIndex, so the next goes to the next slot. Example: the first sticker is done at 0,
    // and stickerIndex becomes 1.
    public void onClickStickerHomeTab(View v) {
        switch (v.getId()) {
            case R.id.fl_erase:
                showEraseDialog();
                return;
            case R.id.fl_sticker_home_close:
                this.panelOpen = false;
                this.stickerTabVisited = false;
                removeUnsavedSticker();
                if (this.editChangeBase != null) {
                    try {
                        setViewVisible(false, this.editChangeBase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.gestureLayout.getChildCount() == 0 && this.shapeLayout.getChildCount() == 0 && this.stickerContainer.getChildCount() == 0) {
                    try {
                        setBottomBarVisible(false);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                try {
                    setBottomBarVisible(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.fl_sticker_home_color:
                showPanel(this.stickerHomeTabBase, findViewById(R.id.fl_sticker));
                selectStickerTab(findViewById(R.id.fl_sticker_home_color));
                return;
            case R.id.fl_sticker_home_done:
                this.panelOpen = false;
                this.stickerTabVisited = false;
                this.stickerPending = false;
                // setLocked(true) freezes the sticker. addStickerView creates it with false so it
                // stays editable until done.
                getStickerView(this.stickerIndex).setLocked(true);
                getStickerView(this.stickerIndex).finishEditing();
                if (this.editChangeBase != null) {
                    setViewVisible(false, this.editChangeBase);
                }
                this.stickerIndex++;
                setBottomBarVisible(true);
                return;
            case R.id.fl_sticker_home_tab:
                showPanel(this.stickerHomeTabBase, findViewById(R.id.rl_categories_sticker));
                selectStickerTab(findViewById(R.id.fl_sticker_home_tab));
                return;
            default:
                return;
        }
    }

    protected void showEraseDialog() {
        new EraseChoiceDialog().show(getFragmentManager(), "erase");
    }

    // The first test on close and done is true for every layer except 1, so the else branch
    // handles the gesture layer. The inner test then picks layer 2, the shape layer. Closing a
    // gesture removes the view in progress and adds a blank one, so the layer always has a view to
    // draw on.
    public void onClickAdjustHomeTab(View v) {
        switch (v.getId()) {
            case R.id.fl_adjust_home_color:
                showPanel(this.adjustHomeTabBase, findViewById(R.id.fl_color));
                selectAdjustTab(findViewById(R.id.fl_adjust_home_color));
                return;
            case R.id.fl_adjust_home_font:
                showPanel(this.adjustHomeTabBase, this.fontList);
                selectAdjustTab(findViewById(R.id.fl_adjust_home_font));
                return;
            case R.id.fl_adjust_home_glow:
                showPanel(this.adjustHomeTabBase, this.glowList);
                selectAdjustTab(findViewById(R.id.fl_adjust_home_glow));
                return;
            case R.id.fl_adjust_home_size:
                showPanel(this.adjustHomeTabBase, findViewById(R.id.fl_size));
                selectAdjustTab(findViewById(R.id.fl_adjust_home_size));
                return;
            case R.id.fl_adjust_home_tab_close:
                this.panelOpen = false;
                if (this.activeLayer <= 0 || this.activeLayer != 1) {
                    if (this.activeLayer > 0 && this.activeLayer == 2) {
                        try {
                            this.shapeTabVisited = false;
                            removeLastShape();
                            if (this.gestureLayout.getChildCount() == 0 && this.shapeLayout.getChildCount() == 0 && this.stickerContainer.getChildCount() == 0) {
                                try {
                                    setBottomBarVisible(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    setBottomBarVisible(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        removeLastGesture();
                        if (this.gestureIdle) {
                            try {
                                addGestureView(this.gestureIndex);
                                this.gestureIdle = false;
                                this.editPanelPending = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Here one child means only the blank view just added, so nothing is left
                        // to erase and the bar hides.
                        if (this.gestureLayout.getChildCount() == 1 && this.shapeLayout.getChildCount() == 0 && this.stickerContainer.getChildCount() == 0) {
                            try {
                                setBottomBarVisible(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                setBottomBarVisible(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.editChangeBase != null) {
                    try {
                        setViewVisible(false, this.editChangeBase);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            // Done unlocks the finished view, advances the layer's index and sets interactive
            // false. For gestures it also adds the next blank view at once. pendingClick is set so
            // a later quote result can move through the shape tab back to the edit tab.
            case R.id.fl_adjust_home_tab_done:
                this.panelOpen = false;
                if (this.activeLayer <= 0 || this.activeLayer != 1) {
                    if (this.activeLayer > 0 && this.activeLayer == 2) {
                        try {
                            getShapeView(this.shapeIndex).setLocked(false);
                            this.shapeIndex++;
                            this.shapeIdle = true;
                            this.interactive = false;
                            this.shapeTabVisited = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        getTextView(this.gestureIndex).setLocked(false);
                        this.gestureIndex++;
                        this.gestureIdle = true;
                        this.interactive = false;
                        this.editPanelPending = true;
                        addGestureView(this.gestureIndex);
                        this.gestureIdle = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.editChangeBase != null) {
                    try {
                        setViewVisible(false, this.editChangeBase);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                CurveTextState.pendingClick = true;
                setBottomBarVisible(true);
                return;
            default:
                return;
        }
    }

    // Back returns to StartActivity. Done saves the same way on every tab.
    public void onClickMenuBarHome(View v) {
        switch (v.getId()) {
            case R.id.vi_back_in_home:
                startActivity(new Intent(this, StartActivity.class));
                setResult(RESULT_CANCELED);
                finish();
                return;
            case R.id.vi_done_in_home:
                if (this.currentTab == 0) {
                    saveImage();
                    findViewById(R.id.layout_home).setClickable(true);
                } else if (this.currentTab == 1) {
                    saveImage();
                    findViewById(R.id.layout_home).setClickable(true);
                } else if (this.currentTab == 2) {
                    saveImage();
                    findViewById(R.id.layout_home).setClickable(true);
                } else {
                    saveImage();
                    findViewById(R.id.layout_home).setClickable(true);
                }
                return;
            default:
                return;
        }
    }

    // Each tab clears the other tabs' visited flags. Clicking the open tab again only toggles its
    // height. The adjust and filter tabs both use tab 3 and filterHeight, and entering them
    // discards any sticker, gesture or shape still in progress.
    public void onClickTabMenu(View v) {
        switch (v.getId()) {
            case R.id.fl_adjust_home:
                this.currentTab = 3;
                this.shapeTabVisited = false;
                this.stickerTabVisited = false;
                this.editTabShown = false;
                this.filterTabVisited = false;
                if (this.adjustTabVisited) {
                    try {
                        handleTabToggle(this.currentTab);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showPanel(this.editChange, this.adjustImageHome);
                selectBottomButton(findViewById(R.id.fl_adjust_home));
                setEditHeight(this.filterHeight);
                bringLayerToFront(this.filterLayout);
                removeUnsavedSticker();
                removeLastGesture();
                removeLastShape();
                this.adjustTabVisited = true;
                setBottomBarVisible(false);
                return;
            // The edit tab clears pendingClick. When already shown, it toggles height only after
            // the edit panel has opened. With no gesture in progress it starts a fresh one with
            // the default curve. Otherwise it only hides the bottom bar.
            case R.id.fl_edit_home:
                CurveTextState.pendingClick = false;
                this.currentTab = 0;
                this.filterTabVisited = false;
                this.stickerTabVisited = false;
                this.shapeTabVisited = false;
                this.adjustTabVisited = false;
                if (this.editTabShown) {
                    try {
                        if (!this.editPanelPending) {
                            try {
                                handleTabToggle(this.currentTab);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (this.gestureIdle) {
                    try {
                        this.editPanelExpanded = true;
                        removeUnsavedSticker();
                        if (this.activeLayer > 0 && this.activeLayer == 2) {
                            try {
                                removeLastShape();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        bringLayerToFront(this.gestureLayout);
                        this.skipRedraw = false;
                        addGestureView(this.gestureIndex);
                        getTextView(this.gestureIndex).setStartDraw(true);
                        getTextView(this.gestureIndex).drawDefaultCurve();
                        if (this.inputText.getText().toString().isEmpty()) {
                            try {
                                getTextView(this.gestureIndex).setTextDraw("Draw a line with your finger");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                getTextView(this.gestureIndex).setTextDraw(this.inputText.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        this.gestureIdle = false;
                        if (this.editChangeBase != null) {
                            try {
                                setViewVisible(false, this.editChangeBase);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        selectBottomButton(findViewById(R.id.fl_edit_home));
                        this.editTabShown = true;
                        setBottomBarVisible(true);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setBottomBarVisible(false);
                    return;
                }
                // a failure above continues with the shape tab handling below
                break;
            case R.id.fl_filter_home:
                this.currentTab = 3;
                this.shapeTabVisited = false;
                this.stickerTabVisited = false;
                this.editTabShown = false;
                this.adjustTabVisited = false;
                if (this.filterTabVisited) {
                    try {
                        handleTabToggle(this.currentTab);
                        return;
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                showPanel(this.editChange, this.filterHome);
                selectBottomButton(findViewById(R.id.fl_filter_home));
                setEditHeight(this.filterHeight);
                bringLayerToFront(this.filterLayout);
                removeUnsavedSticker();
                removeLastGesture();
                removeLastShape();
                this.filterTabVisited = true;
                setBottomBarVisible(false);
                return;
            case R.id.fl_shape_home:
                break;
            case R.id.fl_sticker_home:
                this.currentTab = 2;
                this.shapeTabVisited = false;
                this.filterTabVisited = false;
                this.editTabShown = false;
                this.adjustTabVisited = false;
                if (this.stickerTabVisited) {
                    try {
                        handleTabToggle(this.currentTab);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A second visit while a sticker is pending adds no second view.
                if (!this.stickerPending) {
                    try {
                        this.panelOpen = true;
                        showPanel(this.editChange, this.stickerHome);
                        selectBottomButton(findViewById(R.id.fl_sticker_home));
                        setEditHeight(this.editHeight);
                        bringLayerToFront(this.stickerContainer);
                        addStickerView(this.stickerIndex);
                        this.stickerPending = true;
                        setBottomBarVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // In-progress gesture and shape views are discarded even when no sticker was
                // added.
                removeLastGesture();
                removeLastShape();
                this.stickerTabVisited = true;
                return;
            default:
                return;
        }
        // shape tab
        this.currentTab = 1;
        this.filterTabVisited = false;
        this.stickerTabVisited = false;
        this.editTabShown = false;
        this.adjustTabVisited = false;
        if (this.shapeTabVisited) {
            try {
                handleTabToggle(this.currentTab);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // A new shape panel opens only when no shape is in progress; otherwise only the bottom
            // bar is hidden.
            if (this.shapeIdle) {
                showPanel(this.editChange, this.shapeHome);
                selectBottomButton(findViewById(R.id.fl_shape_home));
                setEditHeight(this.editHeight);
                removeUnsavedSticker();
                if (this.activeLayer > 0 && this.activeLayer == 1) {
                    try {
                        removeLastGesture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                bringLayerToFront(this.shapeLayout);
                setBottomBarVisible(true);
            } else {
                setBottomBarVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shapePanelExpanded = true;
        this.shapeTabVisited = true;
        // A pending click from an earlier done sends the user back to the edit tab.
        if (CurveTextState.pendingClick) {
            this.editHomeButton.performClick();
        }
    }

    // Runs after the filtered photo is written. The GPUImage view is swapped for a plain ImageView
    // of that file, so capturing the export layout includes the photo together with the overlays.
    // The output name carries the current time in milliseconds.
    class ExportCallback implements GPUImageView.OnPictureSavedListener {
        ExportCallback() {
        }

        @Override
        public void onPictureSaved(Uri uri) {
            CurveTextOnPhotoActivity.this.gpuImageView.setVisibility(View.GONE);
            CurveTextOnPhotoActivity.this.exportImage.setImageURI(uri);
            CurveTextOnPhotoActivity.this.exportImage.setVisibility(View.VISIBLE);
            CurveTextOnPhotoActivity.this.tempUri = uri;
            new ImageExportTask(CurveTextOnPhotoActivity.this, "CurveText", "CurveText-" + System.currentTimeMillis() + ".jpg", new SaveCompleteListener()).captureAndSave(CurveTextOnPhotoActivity.this.findViewById(R.id.rl_export));
        }

        /**
         * Order matters: the views are restored and the dialog dismissed before the share flow
         * starts. The temp file is deleted only after the final image exists.
         */
        class SaveCompleteListener implements ImageExportTask.OnImageSavedListener {
            SaveCompleteListener() {
            }

            @Override
            public void onImageSaved(Uri imageUri) {
                CurveTextOnPhotoActivity.this.exportImage.setVisibility(View.GONE);
                CurveTextOnPhotoActivity.this.gpuImageView.setVisibility(View.VISIBLE);
                CurveTextOnPhotoActivity.this.progressDialog.dismiss();
                CurveTextOnPhotoActivity.this.exportedUri = imageUri;
                CurveTextOnPhotoActivity.this.onImageSaved(CurveTextOnPhotoActivity.this.exportedUri);
                CurveTextOnPhotoActivity.this.deleteTempFile(CurveTextOnPhotoActivity.this.tempUri);
            }
        }
    }

    // The raw AsyncTask builds the icon and name arrays in doInBackground, and onPostExecute hands
    // them to showCategories on the UI thread. Strip positions follow the array order Free,
    // Quotes, Fonts, which onCategorySelected maps to sticker folders.
    @SuppressLint("StaticFieldLeak")
    private class LoadCategoriesTask extends AsyncTask {
        private String[] categoryNames;
        private int[] categoryIcons;
        private Context context;

        public LoadCategoriesTask(Context context) {
            this.context = context;
        }

        protected Void prepareCategories(Void... params) {
            categoryIcons = new int[]{R.drawable.add_bg,
                    R.drawable.quote_select,
                    R.drawable.style_unpressed};
            categoryNames = new String[]{"Free", "Quotes", "Fonts"};
            return null;
        }

        protected void showCategories(Void result) {
            super.onPostExecute(result);
            CurveTextOnPhotoActivity.this.categoryAdapter = new CategoryAdapter(context, categoryIcons, categoryNames);
            CurveTextOnPhotoActivity.this.categoriesRecycler.setHasFixedSize(true);
            CurveTextOnPhotoActivity.this.categoriesRecycler.setLayoutManager(new CustomLayoutLinearLayoutManager(CurveTextOnPhotoActivity.this, LinearLayoutManager.HORIZONTAL, false));
            CurveTextOnPhotoActivity.this.categoriesRecycler.setAdapter(CurveTextOnPhotoActivity.this.categoryAdapter);
            CurveTextOnPhotoActivity.this.categoriesRecycler.addOnItemTouchListener(new RecyclerItemClickListener(context, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CurveTextOnPhotoActivity.this.onCategorySelected(position);
                }
            }));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return prepareCategories((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showCategories((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
