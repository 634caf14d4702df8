/*
 * Holds one LiveData string, set to a fixed message at construction, and hands it out read-only
 * through getText, although the mutable field itself is public.
 */
package com.calvinia.ott_android.activity.Home.fragment.downloards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DownloadsViewModel extends ViewModel {

    public MutableLiveData<String> mText;

    public DownloadsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is download fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
