/*
 * Non-cancelable dialog for choosing a security question on a wheel and typing its answer. The
 * wheel listener writes the chosen position into selectedPosition, and the save listener reads it
 * together with the stores and host reference kept in the package-private fields. The flag passed
 * to newInstance only changes the cancel button's label.
 */
package com.bribetix.scene.frame.patternphoto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribetix.scene.frame.patternphoto.LockerApplication;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.patternphoto.ads.SettingsStore;
import com.bribetix.scene.frame.patternphoto.customviews.WheelView;
import com.bribetix.scene.frame.slide.R;

import java.util.Arrays;

public class ConfirmQuestionDialog extends android.support.v4.app.DialogFragment {

    int selectedPosition;
    private int questionFlag;
    MainActivity mainActivity;
    SettingsStore questionStore;
    PreferenceStore preferences;

    public static ConfirmQuestionDialog newInstance(int flag) {
        ConfirmQuestionDialog dialog = new ConfirmQuestionDialog();
        Bundle args = new Bundle();
        args.putInt("question_dialog_flag", flag);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the argument is missing; only the value 2 switches the cancel label.
        questionFlag = getArguments().getInt("question_dialog_flag", 1);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        questionStore = new SettingsStore(LockerApplication.getInstance());
        preferences = new PreferenceStore(LockerApplication.getInstance());
        // The host is kept only while FIRST_UNLOCK_QUESTION is stored as true; otherwise
        // mainActivity stays null and the save listener skips saveSettings.
        if (preferences.getBoolean("FIRST_UNLOCK_QUESTION", false)) {
            mainActivity = (MainActivity) getActivity();
        }
        String[] questions = getResources().getStringArray(R.array.confirm_questions);
        int selectedIndex = questionStore.getQuestionIndex();
        // The stored index is 1-based with 0 treated as 1, and the wheel takes it minus one, so
        // stored 0 or 1 both select the first question and stored 3 selects the third.
        if (selectedIndex == 0) {
            selectedIndex = 1;
        }
        selectedPosition = selectedIndex;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.wheel_view, null);
        EditText edittext = (EditText) view.findViewById(R.id.ed_q);
        edittext.addTextChangedListener(new QuestionTextWatcher(this));
        WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        wv.setOffset(1);
        wv.setItems(Arrays.asList(questions));
        wv.setSeletion(selectedIndex - 1);
        wv.setOnWheelViewListener(new WheelSelectionListener(this));
        Button cancelbtn = (Button) view.findViewById(R.id.cancel);
        cancelbtn.setOnClickListener(new CancelClickListener(this));
        Button okbtn = (Button) view.findViewById(R.id.save);
        okbtn.setOnClickListener(new SaveQuestionListener(this, edittext));
        String s = getResources().getString(R.string.setting_install_notify_no);
        if (questionFlag == 2) {
            s = getResources().getString(R.string.btn_cancel);
        }
        cancelbtn.setText(s);
        // Only the custom view is set, so the buttons inside wheel_view are the dialog's only
        // actions.
        return (new AlertDialog.Builder(getActivity())).setView(view).create();
    }
}
