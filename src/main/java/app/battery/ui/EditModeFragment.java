/*
 * Edits one ModeEntry passed in the arguments and applies it on save. onCreateView binds the
 * views, attaches listeners that write each change into the entry and its ModeSettings, then fills
 * the views from the entry. The temperature and type rows open single-choice dialogs whose
 * listeners map the chosen index back to an enum value. The save button, unless ModeStore blocks
 * mode changes, applies and stores the settings, broadcasts the mode name within the process and
 * goes back.
 */
package app.battery.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrovan.os14.launcher.R;
import com.battery.util.ModeStore;

import Utils.PrefsUtils;
import app.battery.model.ModeEntry;
import app.battery.model.ModeSettings;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class EditModeFragment extends Fragment {
    /**
     * Key under which newInstance stores the entry and onCreateView reads it back.
     */
    static final String EXTRA_EDIT_MODE = "com.battery.battery.extra_edit_mode";
    /**
     * The mode being edited; every listener in this fragment writes into it and saveMode reads it,
     * so it must be set when the save button is pressed.
     */
    ModeEntry editMode;
    private CheckBox fifthOptionBox;
    private CheckBox firstOptionBox;
    private CheckBox fourthOptionBox;
    private EditText nameInput;
    private Button saveButton;
    private CheckBox secondOptionBox;
    private CheckBox thirdOptionBox;
    private View tempRow;
    /**
     * tempText and typeText are package-visible so the dialog listeners can update them.
     */
    TextView tempText;
    private View typeRow;
    TextView typeText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.edit_cool_mode_layout, container, false);

        this.nameInput = (EditText) view.findViewById(R.id.mode_name_view);
        this.tempText = (TextView) view.findViewById(R.id.temp_text);
        this.typeText = (TextView) view.findViewById(R.id.type_text);
        this.firstOptionBox = (CheckBox) view.findViewById(R.id.bluetooth_box);
        this.secondOptionBox = (CheckBox) view.findViewById(R.id.wifi_tv);
        this.thirdOptionBox = (CheckBox) view.findViewById(R.id.brightness_box);
        this.fourthOptionBox = (CheckBox) view.findViewById(R.id.gps_box);
        this.fifthOptionBox = (CheckBox) view.findViewById(R.id.vibratrion_box);
        this.saveButton = (Button) view.findViewById(R.id.btn_switch);
        this.tempRow = view.findViewById(R.id.temp_row);
        this.typeRow = view.findViewById(R.id.type_row);
        //при нажатии на save
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ModeStore reports mode changes blocked, the tap is ignored and nothing is
                // saved or applied.
                if (ModeStore.isModeChangeBlocked(getActivity())) {
                    return;
                }
                saveMode(EditModeFragment.this);
            }
        });

        // getArguments is used without a null check, so the fragment must be built with arguments,
        // as newInstance does.
        this.editMode = (ModeEntry) getArguments().getSerializable(EXTRA_EDIT_MODE);
        // Without an entry no listener is attached and the views keep their layout defaults.
        if (this.editMode != null) {
            // Listeners capture the settings object returned here and change it as the user edits;
            // saveMode reads the entry's settings again when saving.
            final ModeSettings settings = this.editMode.getSettings();
            this.nameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The title follows every text change, including the setText further down that
                    // fills the field.
                    editMode.setTitle(nameInput.getText().toString());
                }
            });
            //вызываем диалог по температуре
            this.tempRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditModeFragment.showTempDialog(EditModeFragment.this);
                }
            });
            //вызываем диалог по типу
            this.typeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditModeFragment.showTypeDialog(EditModeFragment.this);
                }
            });
            //слушатели на чекбоксы
            this.firstOptionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each box writes its state into the captured settings as soon as it is
                    // toggled.
                    settings.setBluetoothOn(isChecked);
                }
            });
            this.secondOptionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    settings.setWifiOn(isChecked);
                }
            });
            this.thirdOptionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    settings.setHapticFeedbackOn(isChecked);
                }
            });
            this.fourthOptionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    settings.setSyncOn(isChecked);
                }
            });
            this.fifthOptionBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    settings.setVibrate(isChecked);
                }
            });
        }

        // Views are filled after the listeners are attached, so setText and setChecked may fire
        // them and write the same values back into the entry.
        if (this.editMode != null) {
            ModeSettings settings2 = this.editMode.getSettings();
            this.nameInput.setText(this.editMode.getTitle());
            // AUTO shows the auto label; any other level shows its percent, for example 40 becomes
            // "40%".
            if (settings2.getBrightness() == ModeSettings.TempLevel.AUTO) {
                this.tempText.setText(R.string.auto);
            } else {
                this.tempText.setText(new StringBuilder(String.valueOf(settings2.getBrightness().getPercent())).append("%").toString());
            }
            // The type row mirrors getTimeout, the same value showTypeDialog preselects and
            // TypeDialogListener sets.
            this.typeText.setText(settings2.getTimeout().getLabel(getActivity()));
            this.firstOptionBox.setChecked(settings2.isBluetoothOn());
            this.secondOptionBox.setChecked(settings2.isWifiOn());
            this.thirdOptionBox.setChecked(settings2.isHapticFeedbackOn());
            this.fourthOptionBox.setChecked(settings2.isSyncOn());
            this.fifthOptionBox.setChecked(settings2.isVibrate());
        }
        return view;
    }

    /**
     * onCreateView reads the entry back from these arguments under EXTRA_EDIT_MODE.
     */
    public static EditModeFragment newInstance(ModeEntry entry) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_EDIT_MODE, entry);
        // Each call creates a new fragment with its own arguments.
        EditModeFragment fragment = new EditModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies the settings through ModeStore first, then stores them, the selected mode id and the
     * title in the battery preferences, the title with a synchronous commit. A local broadcast
     * "apply_mode_broadcast" carrying the title then goes to receivers in the same process, and
     * onBackPressed leaves the editor.
     */
    static void saveMode(EditModeFragment fragment) {
        SharedPreferences pref = PrefsUtils.getBatteryPrefs(fragment.getActivity());
        ModeStore.applyMode(fragment.getActivity(), fragment.editMode.getSettings());
        ModeStore.saveSettings(fragment.editMode.getSettings(), pref.edit());
        PrefsUtils.saveSelectedModeId(pref.edit(), fragment.editMode.getId());
        // Each pref.edit call returns its own editor, so this commit covers only the
        // custom_mode_name change.
        pref.edit().putString("custom_mode_name", fragment.editMode.getTitle()).commit();
        Intent intent = new Intent("apply_mode_broadcast");
        intent.putExtra("extra_mode_name", fragment.editMode.getTitle());
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
        fragment.getActivity().onBackPressed();
    }

    /**
     * Builds one label per TypeLevel in values order and preselects the one whose label equals the
     * current timeout's label; with no match index 0 stays, with duplicates the last match wins.
     * TypeDialogListener relies on that order to turn the tapped index back into a TypeLevel.
     */
    static void showTypeDialog(EditModeFragment fragment) {
        String[] labels = new String[ModeSettings.TypeLevel.values().length];
        int idx = 0;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ModeSettings.TypeLevel.values()[i].getLabel(fragment.getActivity());
            if (labels[i].equals(fragment.editMode.getSettings().getTimeout().getLabel(fragment.getActivity()))) {
                idx = i;
            }
        }
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.setting_mode_type).setSingleChoiceItems(labels, idx, new TypeDialogListener(fragment, labels)).create().show();
    }

    /**
     * Works like showTypeDialog, for TempLevel and the brightness value; TempDialogListener maps
     * the tapped index back with TempLevel.values().
     */
    static void showTempDialog(EditModeFragment fragment) {
        String[] labels = new String[ModeSettings.TempLevel.values().length];
        int idx = 0;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ModeSettings.TempLevel.values()[i].getLabel(fragment.getActivity());
            if (labels[i].equals(fragment.editMode.getSettings().getBrightness().getLabel(fragment.getActivity()))) {
                idx = i;
            }
        }
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.adj_cool_temp).setSingleChoiceItems(labels, idx, new TempDialogListener(fragment, labels)).create().show();
    }
}
