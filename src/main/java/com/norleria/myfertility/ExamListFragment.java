/*
 * Shows the user's exam records together with a collapsible panel of three exam types to open.
 * onCreate loads the application, the font manager and the exams; onCreateView then builds and
 * styles the views, attaches ExamListAdapter and wires each control to its own listener class.
 * Those listeners read the package-visible fields directly, so examTypesContainer, examListView,
 * exams, dateFormat and app must be set before a click arrives. onResume re-notifies the adapter,
 * which reloads exams, so changes made on other screens appear on return.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norleria.myfertility.model.DatedRecord;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class ExamListFragment extends CommonFragment {
    /**
     * Panel holding the exam-type entries; ExamToggleListener shows and hides it.
     */
    View examTypesContainer;
    DateFormat dateFormat;
    /**
     * Raw list of DatedRecord objects; the adapter and the delete listener replace it wholesale
     * rather than editing it.
     */
    List exams;
    FontManager fontManager;
    private TextView backButton;
    private TextView titleText;
    private TextView editButton;
    private View buttonContainer;
    private TextView buttonTitle;
    private ImageView arrowIcon;
    private TextView preconceptionalText;
    private TextView hormonalDosageText;
    private TextView maleExamText;
    private TextView performedText;
    ListView examListView;
    ExamListAdapter examAdapter;
    /**
     * Set in onCreate; the open-exam listeners read it to fetch their predefined records.
     */
    OBApp app;

    public ExamListFragment() {
        super();
        // Starts empty so the adapter can count rows before onCreate(Bundle) loads the real list.
        exams = new ArrayList();
        dateFormat = DateUtils.getDateFormat("dd MMMM yyyy");
    }

    /**
     * ExamToggleListener chooses between these two by reading the panel's current visibility.
     */
    final void showContainer() {
        examTypesContainer.setVisibility(View.VISIBLE);
    }

    final void hideContainer() {
        examTypesContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a warning dialog naming the exam's date; the deletion itself runs only when OK
     * triggers DeleteExamConfirmListener.
     */
    void confirmDelete(DatedRecord exam) {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(getString(R.string.tools_attenzione),
                String.format(getString(R.string.tools_sei_sicuro_elimina_esame_format), dateFormat.format(exam.getDate().getTime())), 0);
        alert.setOkListener(new DeleteExamConfirmListener(this, exam, alert));
        getMainActivity().showDialog(alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_esami_premium, container, false);
        backButton = (TextView) view.findViewById(R.id.buttonBack);
        titleText = (TextView) view.findViewById(R.id.title);
        editButton = (TextView) view.findViewById(R.id.buttonModifica);
        buttonContainer = view.findViewById(R.id.esami_button_container);
        buttonTitle = (TextView) view.findViewById(R.id.esami_button_title);
        arrowIcon = (ImageView) view.findViewById(R.id.esami_freccia_giu);
        examTypesContainer = view.findViewById(R.id.esami_container);
        preconceptionalText = (TextView) view.findViewById(R.id.esami_preconcezionali);
        hormonalDosageText = (TextView) view.findViewById(R.id.esami_dosaggi_ormonali);
        maleExamText = (TextView) view.findViewById(R.id.esami_uomo);
        performedText = (TextView) view.findViewById(R.id.esami_effettuati);
        examListView = (ListView) view.findViewById(R.id.esami_list);
        // fontManager is assigned in onCreate(Bundle), which must run before this view is built.
        fontManager.applyTypeface(backButton, 2);
        fontManager.applyTypeface(titleText, 2);
        fontManager.applyTypeface(editButton, 2);
        fontManager.applyTypeface(preconceptionalText, 2);
        fontManager.applyTypeface(hormonalDosageText, 2);
        fontManager.applyTypeface(maleExamText, 2);
        fontManager.applyTypeface(performedText, 2);
        // The adapter reads exams, dateFormat and fontManager straight from this fragment.
        examAdapter = new ExamListAdapter(this);
        examListView.setAdapter(examAdapter);
        backButton.setOnClickListener(new ExamBackListener(this));
        // Tapping the header row toggles the exam-type panel.
        buttonContainer.setOnClickListener(new ExamToggleListener(this));
        // Each of the three type entries opens ExamDetailFragment with a different predefined
        // record from the application.
        preconceptionalText.setOnClickListener(new OpenPreconceptionalListener(this));
        hormonalDosageText.setOnClickListener(new OpenHormonalListener(this));
        maleExamText.setOnClickListener(new OpenMaleListener(this));
        examListView.setOnItemClickListener(new ExamItemClickListener(this));
        examListView.setOnItemLongClickListener(new ExamItemLongClickListener(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OBApp) getActivity().getApplication();
        fontManager = app.getFontManager();
        // Replaces the empty placeholder list set in the constructor.
        exams = app.listTests();
    }

    @Override
    public void onResume() {
        super.onResume();
        // examAdapter stays null until onCreateView has run; the check avoids dereferencing it
        // before then.
        if (examAdapter != null) {
            examAdapter.notifyDataSetChanged();
        }
    }
}
