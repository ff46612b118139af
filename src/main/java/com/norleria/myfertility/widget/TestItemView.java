package com.norleria.myfertility.widget;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleria.myfertility.AlertDialogFragment;
import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.FontManager;
import com.norleria.myfertility.OBApp;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

/**
 * Shows a test item with its name, an info button and a result icon.
 *
 */
public abstract class TestItemView extends LinearLayout {
    /**
     * Subclasses inflate their own content into this frame from bindContent.
     */
    protected FrameLayout container;
    private AppActivity parentActivity;
    private String testName;
    /** Encapsulates the actual question. */
    private JsonRecord test;
    /** Appearance of the info icon. */
    private LightingColorFilter infoFilter = new LightingColorFilter(Color.WHITE, Color.GRAY);
    /** Appearance of the result icon for a failed question. */
    private LightingColorFilter failFilter = new LightingColorFilter(Color.WHITE, Color.RED);
    /** Appearance of the result icon for a success question. */
    private LightingColorFilter okFilter = new LightingColorFilter(Color.WHITE, Color.GREEN);
    /** Whether this question was answered with success. <code>True</code> for success, <code>false</code> for fail, <code>null</code> for unanswered. */
    private Boolean resultValue = null;
    /** The text that is shown when the user clicks on the question result icon. */
    private String resultText;
    protected FontManager styler;
    private ImageView infoIcon;
    private TextView nameView;
    ImageView resultIcon;

    /**
     * Creates a new view for the given test question.
     *
     * @param parentActivity the parent activity that holds this view.
     * @param test encapsulates all details of the test question, to be shown by this view.
     */
    public TestItemView(AppActivity parentActivity, JsonRecord test) {
        super(parentActivity);
        this.parentActivity = parentActivity;
        this.test = test;
        // A record without a name shows an empty title.
        testName = test.getPayload().optString("name", "");
        setup();
    }

    /**
     * Setup the view.
     */
    private void setup() {
        styler = ((OBApp) parentActivity.getApplication()).getFontManager();
        LayoutInflater.from(getContext()).inflate(R.layout.listitem_esami_generico, this);
        infoIcon = (ImageView) findViewById(R.id.esami_item_info);
        nameView = (TextView) findViewById(R.id.esami_item_name);
        container = (FrameLayout) findViewById(R.id.esami_item_container);
        resultIcon = (ImageView) findViewById(R.id.esami_item_result);
        styler.applyTypeface(nameView, 2);
        resultIcon.setVisibility(View.INVISIBLE);
        nameView.setText(testName);
        infoIcon.setColorFilter(infoFilter);
        infoIcon.setOnClickListener(new InfoClickListener(this));
        resultIcon.setOnClickListener(new GuardedClickListener(this));
        // Called from the superclass constructor, so subclass fields are not yet initialised when
        // bindContent runs; their initialisers run afterwards and overwrite anything assigned
        // here.
        bindContent();
    }

    /**
     * Updates the question result icon according to the current result.
     */
    protected void updateResultIcon() {
        // A result needs both a value and a text; without either the icon stays hidden and
        // disabled, so showResult is not reached with a null result value.
        if(resultValue != null && resultText != null) {
            resultIcon.setVisibility(View.VISIBLE);
            resultIcon.setEnabled(true);
            if(resultValue) {
                // success
                resultIcon.setColorFilter(okFilter);
            } else {
                // fail
                resultIcon.setColorFilter(failFilter);
            }
        }
        else {
            resultIcon.setVisibility(View.INVISIBLE);
            resultIcon.setEnabled(false);
        }
    }

    /**
     * Sets the result value and text and updates the view.
     *
     * @param testResultState success if <code>true</code>, failure if <code>false</code>, unknown if <code>null</code>.
     * @param testResultText the text shown when the result icon is clicked.
     */
    protected void setResult(Boolean testResultState, String testResultText) {
        resultValue = testResultState;
        resultText = testResultText;
        updateResultIcon();
    }

    /**
     * Show the descriptive text for this view.
     */
    protected void showDescription() {
        AlertDialogFragment dialog = AlertDialogFragment
                .newInstance(testName, test.getPayload().optString("description", ""), 0);
        parentActivity.showDialog(dialog);
    }

    /**
     * Show the result of the test.
     */
    protected void showResult() {
        // Dialog type 0 is used for success and 2 for failure. Unboxing throws if resultValue is
        // null.
        int type = resultValue ? 0 : 2;
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(testName, resultText, type);
        parentActivity.showDialog(dialog);
    }

    /**
     * Use the test object and the container frame layout to bind the content that corresponds to this question.
     */
    protected abstract void bindContent();

    /**
     * @return the frame-layout in which to add the content.
     */
    protected FrameLayout getContainer() {
        return container;
    }

    /**
     * @return the test that this view represents.
     */
    protected JsonRecord getTest() {
        return test;
    }
}
