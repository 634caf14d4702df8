/*
 * Shows and edits three download-related settings and shows the device storage figures. The
 * storage location and the Wi-Fi switch live in the first row of the Setting table. They are read
 * and written through DBManager on the CommonExecutor thread, and label and switch changes are
 * posted back to the main thread. The network type lives in the Data_Connection_Type shared
 * preferences. onCreate wires each control, then setSavedSettings loads the stored row into the
 * views and getCapacity fills the storage bar; the static helpers measure storage and format byte
 * counts for the log.
 */
package com.calvinia.ott_android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.RootApplication;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.Setting;
import com.calvinia.ott_android.util.CommonExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {

    public View back;
    public View dataSettings;
    public SwitchCompat wifiSwitch;
    public TextView storage;
    public TextView freeText;
    public TextView useText;
    public TextView dataText;
    public ProgressBar storagePercentage;
    public View storageSettings;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // These four sizes go only to the log; the on-screen storage figures come from
        // getCapacity.
        Log.d("AvailableInternalMemory", getAvailableInternalMemorySize());
        Log.d("TotalInternalMemory", getTotalInternalMemorySize());
        Log.d("AvailableExternalMemory", getAvailableExternalMemorySize());
        Log.d("TotalExternalMemory", getTotalExternalMemorySize());


        back = findViewById(R.id.settingsBackImg);

        back.setOnClickListener(v -> finish());

        storage = findViewById(R.id.storageTxt);
        storagePercentage = findViewById(R.id.storagePercentage);
        useText = findViewById(R.id.useText);
        freeText = findViewById(R.id.freeText);
        dataText = findViewById(R.id.textView18);
        storageSettings = findViewById(R.id.StorageSettingsContainer);
        wifiSwitch = findViewById(R.id.wifiSwitch);

        back.setOnClickListener(v -> finish());

        storageSettings.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setTitle("Select Download Storage");

            // A one-element array lets the click lambdas change the choice, because captured
            // locals must be effectively final; 0 means internal and 1 means external.
            final int[] selectedPosition = {0};
            List<String> listItems = new ArrayList<>();
            listItems.add("Internal");
            listItems.add("External (if available)");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_list_item_single_choice, listItems);
            // The list opens on the option that matches the current label, which setSavedSettings
            // or an earlier selection set to External.
            if ("External".equals(storage.getText().toString())) {
                builder.setSingleChoiceItems(adapter, 1, (dialog, which) -> selectedPosition[0] = which);
            } else {
                builder.setSingleChoiceItems(adapter, 0, (dialog, which) -> selectedPosition[0] = which);
            }
            builder.setPositiveButton(
                    "Select",
                    (dialog, which) -> {
                        // Whether this fixed path exists is the only test for an SD card.
                        File mssdFile = new File("/mnt/sdcard/ext_sd");
                        // The toast appears on the main thread before the background task starts,
                        // and that task then skips the write for the external choice.
                        if (!mssdFile.exists() && selectedPosition[0] == 1) {
                            Toast.makeText(getApplicationContext(), "SD card not available.", Toast.LENGTH_SHORT).show();
                        }
                        CommonExecutor.getInstance().getExecutor().execute(() -> {
                            try {
                                // The value is stored only when internal is chosen or the SD path
                                // exists, so choosing external without a card leaves the database
                                // and the label unchanged.
                                if (mssdFile.exists() || selectedPosition[0] == 0) {
                                    List<Setting> settings = DBManager.getInstance().getMainDB().getSettingDao().getSettingList();
                                    // Only the first row serves as the settings record. With no
                                    // rows, a new one is inserted that carries just this field.
                                    if (settings != null && !settings.isEmpty()) {
                                        Setting setting = settings.get(0);
                                        setting.downloadsSaveInSd = selectedPosition[0];
                                        DBManager.getInstance().getMainDB().getSettingDao().updateAllSync(setting);
                                    } else {
                                        Setting setting = new Setting();
                                        setting.downloadsSaveInSd = selectedPosition[0];
                                        DBManager.getInstance().getMainDB().getSettingDao().insertAllSync(setting);
                                    }
                                    if (selectedPosition[0] == 1) {
                                        // Views may be changed only on the main thread, so the
                                        // label update is sent back from the executor with
                                        // runOnUiThread.
                                        runOnUiThread(() -> storage.setText("External"));
                                    } else {
                                        runOnUiThread(() -> storage.setText("Internal"));
                                    }
                                }
                                // Runs on every Select, whether or not a value was written above.
                                RootApplication.getInstance().setStorageSettingForDownloads();
                            } catch (Exception e) {
                                e.printStackTrace();
                                new Handler(getMainLooper()).post(() -> {

                                });
                            }
                        });
                    });

            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();
        });

        dataSettings = findViewById(R.id.dataSettingsContainer);
        // The stored type is "wifi" or "automatic". Any other value, including the empty default
        // when nothing has been saved yet, is shown as Automatic.
        SharedPreferences prefs = getSharedPreferences("Data_Connection_Type", MODE_PRIVATE);
        String text = prefs.getString("type", "");

        if ("wifi".equals(text)) {
            dataText.setText("Wi-Fi Only");

        } else {
            dataText.setText("Automatic");
        }

        dataSettings.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
            builder.setTitle("Select network type");

            final int[] selectedPosition = {0};
            List<String> listItems = new ArrayList<>();
            listItems.add("Automatic");
            listItems.add("Wi-Fi Only");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(SettingsActivity.this, android.R.layout.simple_list_item_single_choice, listItems);
            // As with storage, the list opens on the option that matches the current label.
            if ("Wi-Fi Only".equals(dataText.getText().toString())) {
                builder.setSingleChoiceItems(adapter, 1, (dialog, which) -> selectedPosition[0] = which);
            } else {
                builder.setSingleChoiceItems(adapter, 0, (dialog, which) -> selectedPosition[0] = which);
            }
            builder.setPositiveButton(
                    "Select",
                    (dialog, which) -> CommonExecutor.getInstance().getExecutor().execute(() -> {
                SharedPreferences pref = getSharedPreferences("Data_Connection_Type", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                try {
                    if (selectedPosition[0] == 0) {
                        editor.putString("type", "automatic");
                        editor.apply();
                        runOnUiThread(() -> dataText.setText("Automatic"));
                    } else {
                        editor.putString("type", "wifi");
                        editor.apply();
                        runOnUiThread(() -> dataText.setText("Wi-Fi Only"));
                    }
                } catch (Exception ignored) {
                }
            }));
            AlertDialog dialog = builder.create();
            dialog.setCancelable(true);
            dialog.show();
        });

        wifiSwitch = findViewById(R.id.wifiSwitch);
        // Each change writes the two flags as opposites: checked gives Wi-Fi 1 and data 0,
        // unchecked gives Wi-Fi 0 and data 1.
        wifiSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> CommonExecutor.getInstance().getExecutor().execute(() -> {
            try {
                List<Setting> settings = DBManager.getInstance().getMainDB().getSettingDao().getSettingList();
                // An existing first row is updated; a new row is inserted only when the list is
                // null or empty.
                if (settings != null && !settings.isEmpty() && isChecked) {
                    Setting setting = settings.get(0);
                    setting.downloadWhenWifiIsOn = 1;
                    setting.downloadWhenDataIsOn = 0;
                    DBManager.getInstance().getMainDB().getSettingDao().updateAllSync(setting);
                } else if (settings != null && !settings.isEmpty() && !isChecked) {
                    Setting setting = settings.get(0);
                    setting.downloadWhenWifiIsOn = 0;
                    setting.downloadWhenDataIsOn = 1;
                    DBManager.getInstance().getMainDB().getSettingDao().updateAllSync(setting);
                } else {
                    Setting setting = new Setting();
                    if (isChecked) {
                        setting.downloadWhenWifiIsOn = 1;
                        setting.downloadWhenDataIsOn = 0;
                    } else {
                        setting.downloadWhenWifiIsOn = 0;
                        setting.downloadWhenDataIsOn = 1;
                    }
                    DBManager.getInstance().getMainDB().getSettingDao().insertAllSync(setting);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unchecking the switch from the main thread fires this listener again, so a
                // failure while checked leads to one more write attempt with the unchecked values.
                new Handler(getMainLooper()).post(() -> wifiSwitch.setChecked(false));
            }
        }));

        setSavedSettings();
        getCapacity();
    }

    /**
     * Loads the first settings row on the executor and applies only values equal to 1: a Wi-Fi
     * flag of 1 checks the switch, and a storage value of 1 sets the label to External. Other
     * values leave the layout defaults. Checking the switch fires its listener, which writes the
     * same flags back to the row.
     */
    private void setSavedSettings() {
        CommonExecutor.getInstance().getExecutor().execute(() -> {
            List<Setting> settings = DBManager.getInstance().getMainDB().getSettingDao().getSettingList();
            if (settings != null && !settings.isEmpty() && settings.get(0).downloadWhenWifiIsOn == 1) {
                new Handler(getMainLooper()).post(() -> wifiSwitch.setChecked(true));
            }

            if (settings != null && !settings.isEmpty() && settings.get(0).downloadsSaveInSd == 1) {
                new Handler(getMainLooper()).post(() -> storage.setText("External"));
            }
        });
    }

    private void getCapacity() {
        long divisor;
        boolean isMB;
        // Every figure here comes from the primary external storage path, not from the data
        // directory that the internal helpers use.
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long longVal;
        long freeSpace = stats.getFreeBytes() / (1024 * 1024);
        long usedSpace;

        // The unit is picked from free space: above 1024 MB everything is shown in GB, otherwise
        // in MB. Example: with 64 GB total and 10 GB free, free is 10240 MB, so GB is used; used
        // is 64 − 10 = 54, and the bar gets 54 / 64 × 100 = 84.375, cut to 84.
        if (freeSpace > 1024) {
            divisor = 1024 * 1024 * 1024;
            longVal = stats.getTotalBytes() / divisor;
            freeSpace = stats.getFreeBytes() / divisor;
            // Each size is cut to whole units before the subtraction, so 63.9 GB total counts as
            // 63.
            usedSpace = (stats.getTotalBytes() / (1024 * 1024 * 1024)) - (stats.getFreeBytes() / (1024 * 1024 * 1024));
            isMB = false;

        } else {
            divisor = 1024 * 1024;
            longVal = stats.getTotalBytes() / divisor;
            freeSpace = stats.getFreeBytes() / divisor;
            usedSpace = (stats.getTotalBytes() / (1024 * 1024)) - (stats.getFreeBytes() / (1024 * 1024));
            isMB = true;
        }
        // The float cast avoids integer division, which would give 0 whenever used is less than
        // the total.
        long used = (long) (usedSpace / (float) longVal * 100);
        freeText.setText("Free \u2022 " + freeSpace + (isMB ? "MB" : "GB"));
        useText.setText("Total \u2022 " + longVal + (isMB ? "MB" : "GB"));
        storagePercentage.setProgress((int) used);
    }

    /**
     * True only when the primary external storage is mounted; otherwise the external helpers
     * return "error".
     */
    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The size is block count times block size. The available count covers only blocks usable
        // by apps, which can be fewer than the free blocks.
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return formatSize(availableBlocks * blockSize);
    }

    public static String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    public static String getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return formatSize(availableBlocks * blockSize);
        } else {
            return "error";
        }
    }

    public static String getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            return formatSize(totalBlocks * blockSize);
        } else {
            return "error";
        }
    }

    /**
     * Scales bytes to KB and then at most to MB, cutting off the remainder at each step, and
     * inserts a comma every three digits from the right. Example: 5,000,000,000 bytes become
     * 4882812 KB, then 4768 MB, printed as "4,768MB". Values under 1024 get no unit, so 512 gives
     * "512".
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // The offset counts back from the end. For "4882812" it is 4 and then 1, which gives
        // "4,882,812".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }
        if (suffix != null) resultBuffer.append(suffix);
        return resultBuffer.toString();
    }


}
