/*
 * Runs an on-screen A–Z search keyboard for the all-apps screen. It types into a search field
 * found in its parent view and tells an AppsCustomizePagedView when searching starts or ends. init
 * wires every key to onClick, and it must run before enterSearch, onClick or removeSearch can
 * work. onClick rebuilds the query on each press and then calls the paged view's enterSearch or
 * removeSearch. A saved SettingData flag chooses between two layouts: the quick-keyboard row on a
 * dark background, or that row hidden behind the second down key on a transparent background.
 * init, enterSearch and the two down keys keep the views and the flag in step.
 */
package com.welrovan.os14.launcher.allapps.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppsCustomizePagedView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class SearchKeyboardView extends LinearLayout implements
        View.OnClickListener {
    /**
     * Second collapse/expand key, visible only while the quick row is hidden; pressing it brings
     * the quick row back.
     */
    public ImageButton mDown2;

    /**
     * Gets enterSearch once the query has content or pound is pressed, and gets removeSearch when
     * the text is deleted to empty or this keyboard is dismissed.
     */
    private AppsCustomizePagedView mAppsPagedView;
    /**
     * Query field taken from the parent layout in init, not from this view's children; it is null
     * until init runs, which onClick checks for.
     */
    private EditText mEditTextView;
    private ImageButton mKeyA;
    private ImageButton mKeyB;
    private ImageButton mKeyC;
    private ImageButton mKeyD;
    private ImageButton mDelete;
    private ImageButton mDown;
    private ImageButton mKeyE;
    private ImageButton mKeyF;
    private ImageButton mKeyG;
    private ImageButton mKeyH;
    private ImageButton mKeyI;
    private ImageButton mKeyJ;
    private ImageButton mKeyK;
    private ImageButton mKeyL;
    private ImageButton mKeyM;
    private ImageButton mKeyN;
    private ImageButton mKeyO;
    private ImageButton mKeyP;
    private ImageButton mPound;
    private ImageButton mKeyQ;
    /**
     * Row of keys shown or hidden as a whole according to the saved quick-keyboard flag.
     */
    public LinearLayout mQuickKeyboard;
    private ImageButton mKeyR;
    /**
     * Container whose background is opaque dark grey (43, 43, 43) while the quick row shows, and
     * transparent while it is hidden.
     */
    public LinearLayout mSearchKeyboard;
    private ImageView mSearchLogoView;
    private TextView mSearchTextView;
    private ImageButton mKeyS;
    private ImageButton mKeyT;
    private ImageButton mKeyU;
    private ImageButton mKeyV;
    private ImageButton mKeyW;
    private ImageButton mKeyX;
    private ImageButton mKeyY;
    private ImageButton mKeyZ;
    /**
     * Set by the pound key and cleared before the same onClick call returns, so it never carries
     * over to the next press.
     */
    private boolean mClickPound;

    public SearchKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the keyboard and focuses the query field. An argument of 0 first forces the quick row
     * on and saves that choice, so the check below then takes the visible branch. Any other value
     * leaves the saved flag alone, and the layout follows it.
     */
    public void enterSearch(int i) {
        if (i == 0) {
            this.mQuickKeyboard.setVisibility(VISIBLE);
            this.mDown2.setVisibility(GONE);
            this.mSearchKeyboard.setBackgroundColor(Color.argb(255, 43, 43, 43));
            SettingData.setQuickKeyboard(getContext(), true);
        }
        setVisibility(View.VISIBLE);
        this.mEditTextView.requestFocus();

        // Re-applies the saved flag so the quick row, the second down key and the background agree
        // with it.
        if (!SettingData.getQuickKeyboard(getContext())) {
            mQuickKeyboard.setVisibility(View.GONE);
            mDown2.setVisibility(View.VISIBLE);
            mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mQuickKeyboard.setVisibility(View.VISIBLE);
            mDown2.setVisibility(View.GONE);
            mSearchKeyboard.setBackgroundColor(Color.argb(255, 43, 43, 43));
        }
    }

    /**
     * Must run after inflation and after this view has a parent ViewGroup, because the query
     * field, hint text and logo are looked up in the parent. Until it runs, the fields that
     * onClick, enterSearch and removeSearch use are null.
     */
    public void init(AppsCustomizePagedView appsPagedView) {
        mSearchKeyboard = (LinearLayout) findViewById(R.id.search_keyboard);
        mQuickKeyboard = (LinearLayout) findViewById(R.id.quick_keyboard);
        mKeyA = (ImageButton) findViewById(R.id.key_a);
        mKeyB = (ImageButton) findViewById(R.id.key_b);
        mKeyC = (ImageButton) findViewById(R.id.key_c);
        mKeyD = (ImageButton) findViewById(R.id.key_d);
        mKeyE = (ImageButton) findViewById(R.id.key_e);
        mKeyF = (ImageButton) findViewById(R.id.key_f);
        mKeyG = (ImageButton) findViewById(R.id.key_g);
        mKeyH = (ImageButton) findViewById(R.id.key_h);
        mKeyI = (ImageButton) findViewById(R.id.key_i);
        mKeyJ = (ImageButton) findViewById(R.id.key_j);

        mKeyK = (ImageButton) findViewById(R.id.key_k);
        mKeyL = (ImageButton) findViewById(R.id.key_l);
        mKeyM = (ImageButton) findViewById(R.id.key_m);
        mKeyN = (ImageButton) findViewById(R.id.key_n);
        mKeyO = (ImageButton) findViewById(R.id.key_o);
        mKeyP = (ImageButton) findViewById(R.id.key_p);
        mKeyQ = (ImageButton) findViewById(R.id.key_q);
        mKeyR = (ImageButton) findViewById(R.id.key_r);
        mKeyS = (ImageButton) findViewById(R.id.key_s);
        mKeyT = (ImageButton) findViewById(R.id.key_t);

        mKeyU = (ImageButton) findViewById(R.id.key_u);
        mKeyV = (ImageButton) findViewById(R.id.key_v);
        mKeyW = (ImageButton) findViewById(R.id.key_w);
        mKeyX = (ImageButton) findViewById(R.id.key_x);
        mKeyY = (ImageButton) findViewById(R.id.key_y);
        mKeyZ = (ImageButton) findViewById(R.id.key_z);
        mDown = (ImageButton) findViewById(R.id.key_down);
        mDown2 = (ImageButton) findViewById(R.id.key_down2);
        mPound = (ImageButton) findViewById(R.id.key_pound);
        mDelete = (ImageButton) findViewById(R.id.key_del);

        findViewById(R.id.key_up);
        findViewById(R.id.key_tab);
        findViewById(R.id.key_num);
        this.mKeyA.setOnClickListener(this);
        this.mKeyB.setOnClickListener(this);
        this.mKeyC.setOnClickListener(this);
        this.mKeyD.setOnClickListener(this);
        this.mKeyE.setOnClickListener(this);
        this.mKeyF.setOnClickListener(this);
        this.mKeyG.setOnClickListener(this);
        this.mKeyH.setOnClickListener(this);
        this.mKeyI.setOnClickListener(this);
        this.mKeyJ.setOnClickListener(this);
        this.mKeyK.setOnClickListener(this);
        this.mKeyL.setOnClickListener(this);
        this.mKeyM.setOnClickListener(this);
        this.mKeyN.setOnClickListener(this);
        this.mKeyO.setOnClickListener(this);
        this.mKeyP.setOnClickListener(this);
        this.mKeyQ.setOnClickListener(this);
        this.mKeyR.setOnClickListener(this);
        this.mKeyS.setOnClickListener(this);
        this.mKeyT.setOnClickListener(this);
        this.mKeyU.setOnClickListener(this);
        this.mKeyV.setOnClickListener(this);
        this.mKeyW.setOnClickListener(this);
        this.mKeyX.setOnClickListener(this);
        this.mKeyY.setOnClickListener(this);
        this.mKeyZ.setOnClickListener(this);
        this.mDown.setOnClickListener(this);
        this.mDown2.setOnClickListener(this);
        this.mPound.setOnClickListener(this);
        this.mDelete.setOnClickListener(this);
        // The first child gets the same dark grey as the quick-row background; setInsert later
        // changes this same child's bottom padding.
        getChildAt(0).setBackgroundColor(Color.argb(255, 43, 43, 43));
        mSearchTextView = ((TextView) ((ViewGroup) getParent()).findViewById(R.id.search_textview));
        mSearchLogoView = ((ImageView) ((ViewGroup) getParent()).findViewById(R.id.google_search_2));
        mEditTextView = ((EditText) ((ViewGroup) getParent()).findViewById(R.id.search_edittext));
        mAppsPagedView = appsPagedView;
        // All-caps only changes how the lowercase letters added by onClick are displayed; the text
        // that is read back stays lowercase.
        mEditTextView.setAllCaps(true);
        setFocusable(true);
        // A long press on delete clears the whole query at once, and returning true consumes the
        // press.
        mDelete.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mEditTextView.setText("");
                return true;
            }
        });
        // Makes the starting layout match the saved quick-keyboard flag.
        if (!SettingData.getQuickKeyboard(getContext())) {
            mQuickKeyboard.setVisibility(View.GONE);
            mDown2.setVisibility(View.VISIBLE);
            mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mQuickKeyboard.setVisibility(View.VISIBLE);
            mDown2.setVisibility(View.GONE);
            mSearchKeyboard.setBackgroundColor(Color.argb(255, 43, 43, 43));
        }
    }

    /**
     * True only after init and while the field holds at least one character, a lone "#" included.
     */
    public boolean isInputText() {
        return mEditTextView != null && mEditTextView.getText().length() > 0;
    }

    /**
     * Each press rebuilds the whole query from the field's current text plus the key's effect,
     * then writes it back, so the field holds the only copy of the query. For example, with "ab"
     * shown, pressing c gives "abc", calls enterSearch and puts the cursor at 3. Pressing delete
     * on "a" gives empty text, which calls the paged view's removeSearch and leaves the field
     * empty.
     */
    @Override
    public void onClick(View view) {
        if (mEditTextView == null) {
            return;
        }
        // The first press after a dismissal swaps the hint text and logo for the editable field; 0
        // is View.VISIBLE.
        if (mEditTextView.getVisibility() != 0) {
            mEditTextView.setVisibility(View.VISIBLE);
            mEditTextView.requestFocus();
            mSearchTextView.setVisibility(View.GONE);
            mSearchLogoView.setVisibility(View.GONE);
        }
        String str = mEditTextView.getText().toString();
        // A lone "#" is the pound search; typing starts over from empty text
        if (str.equals("#")) {
            str = "";
        }
        StringBuilder builder = new StringBuilder(str);
        switch (view.getId()) {
            // Hides the quick row and shows the second down key. The flag is saved as false either
            // way, so later enterSearch or init calls keep this choice.
            case R.id.key_down:
                if (SettingData.getQuickKeyboard(getContext()) || (mDown2.getVisibility() == GONE)) {
                    mQuickKeyboard.setVisibility(View.GONE);
                    mDown2.setVisibility(View.VISIBLE);
                    mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);
                }
                SettingData.setQuickKeyboard(getContext(), false);
                break;
            // Reverses key_down: it restores the quick row and the dark background and saves the
            // flag as true.
            case R.id.key_down2:
                if (!SettingData.getQuickKeyboard(getContext()) || (mQuickKeyboard.getVisibility() == GONE)) {
                    mQuickKeyboard.setVisibility(View.VISIBLE);
                    mDown2.setVisibility(View.GONE);
                    mSearchKeyboard.setBackgroundColor(Color.argb(255, 43, 43, 43));
                }
                SettingData.setQuickKeyboard(getContext(), true);
                break;
            // Removing the last character ends the search through the paged view. So does pressing
            // delete on empty text or on a lone "#", since "#" was already turned into empty text
            // above.
            case R.id.key_del:
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder
                            .length() - 1);
                }
                if (builder.length() == 0) {
                    mAppsPagedView.removeSearch();
                }
                break;
            // Pound leaves the builder untouched; the flag makes the code below show "#" instead
            // of the built text.
            case R.id.key_pound:
                mClickPound = true;
                break;
            case R.id.key_a:
                builder.append("a");
                break;
            case R.id.key_b:
                builder.append("b");
                break;
            case R.id.key_c:
                builder.append("c");
                break;
            case R.id.key_d:
                builder.append("d");
                break;
            case R.id.key_e:
                builder.append("e");
                break;
            case R.id.key_f:
                builder.append("f");
                break;
            case R.id.key_g:
                builder.append("g");
                break;
            case R.id.key_h:
                builder.append("h");
                break;
            case R.id.key_i:
                builder.append("i");
                break;
            case R.id.key_j:
                builder.append("j");
                break;
            case R.id.key_k:
                builder.append("k");
                break;
            case R.id.key_l:
                builder.append("l");
                break;
            case R.id.key_m:
                builder.append("m");
                break;
            case R.id.key_n:
                builder.append("n");
                break;
            case R.id.key_o:
                builder.append("o");
                break;
            case R.id.key_p:
                builder.append("p");
                break;
            case R.id.key_q:
                builder.append("q");
                break;
            case R.id.key_r:
                builder.append("r");
                break;
            case R.id.key_s:
                builder.append("s");
                break;
            case R.id.key_t:
                builder.append("t");
                break;
            case R.id.key_u:
                builder.append("u");
                break;
            case R.id.key_v:
                builder.append("v");
                break;
            case R.id.key_w:
                builder.append("w");
                break;
            case R.id.key_x:
                builder.append("x");
                break;
            case R.id.key_y:
                builder.append("y");
                break;
            case R.id.key_z:
                builder.append("z");
            default:
                break;
        }
        // Runs on every press that leaves text or chooses pound, not only the first, including the
        // down keys when the query is non-empty.
        if ((mAppsPagedView != null)
                && ((builder.length() > 0) || (mClickPound))) {
            mAppsPagedView.enterSearch();
        }
        // Pound replaces the whole query with "#" and returns before the cursor is moved; clearing
        // the flag here lets the next press type normally.
        if (mClickPound) {
            this.mEditTextView.setText("#");
            mClickPound = false;
            return;
        }
        this.mEditTextView.setText(builder.toString());
        // Puts the cursor after the last character, so it sits behind the newly typed letter.
        this.mEditTextView.setSelection(builder.length());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Returns true only if this keyboard was showing and has now been hidden. In that case the
     * field is hidden and emptied, and the hint text and logo come back. The paged view's
     * removeSearch is called either way, even when nothing here changed. 8 is View.GONE.
     */
    public boolean removeSearch() {
        boolean removed = false;
        if (getVisibility() != 8) {
            setVisibility(View.GONE);
            mEditTextView.setVisibility(View.GONE);
            mSearchTextView.setVisibility(View.VISIBLE);
            if (this.mSearchLogoView != null) {
                this.mSearchLogoView.setVisibility(View.VISIBLE);
            }
            this.mEditTextView.setText("");
            removed = true;
        }
        if (this.mAppsPagedView != null) {
            this.mAppsPagedView.removeSearch();
        }
        return removed;
    }

    /**
     * Sets only the bottom padding of the first child and keeps its other three sides. An exact 0
     * becomes 4 dp converted to pixels for this display; any other value, negative included, is
     * applied as given. With no child, nothing happens.
     */
    public void setInsert(int padding) {
        View child = getChildAt(0);
        if (padding == 0) {
            padding = Utilities.pxFromDp(4.0F, getResources().getDisplayMetrics());
        }
        if (child != null) {
            child.setPadding(child.getPaddingLeft(),
                    child.getPaddingTop(), child.getPaddingRight(),
                    padding);
        }
    }
}
