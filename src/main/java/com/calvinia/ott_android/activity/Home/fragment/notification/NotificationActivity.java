/*
 * Lists the current user's notifications. onCreate reads the locally stored users, takes the first
 * one's email and asks a NotificationPresenter for the list. The presenter answers through
 * displayNotification. That method turns each response into a NotificationsAdapterModel, with null
 * text fields replaced by empty strings, hands the list to NotificationsRecycleViewAdapter and
 * shows either the list or the no-data container. If no user is stored, no request is made and
 * neither view's visibility is changed here.
 */
package com.calvinia.ott_android.activity.Home.fragment.notification;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.ott_android.R;
import com.calvinia.ott_android.api.models.response.APINotificationResponse;
import com.calvinia.ott_android.contractor.NotificationPresenterContractor;
import com.calvinia.ott_android.db.DBManager;
import com.calvinia.ott_android.db.entitiy.User;
import com.calvinia.ott_android.presenter.NotificationPresenter;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity implements NotificationPresenterContractor.View {
    public RecyclerView mNotficationRecycleView;
    public NotificationPresenterContractor.Presenter presenter;
    /**
     * Created once in onCreate and shared with the adapter by reference. Each displayNotification
     * call appends to it, so a second call adds to the earlier entries rather than replacing them.
     */
    public ArrayList<NotificationsAdapterModel> notificationList;
    public NotificationsRecycleViewAdapter adapter;
    public ConstraintLayout noDataContainer;
    public String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mNotficationRecycleView = findViewById(R.id.notification_recycle_view);
        noDataContainer = findViewById(R.id.noDataContainer);

        presenter = new NotificationPresenter(this);
        notificationList = new ArrayList<>();
        // A null or empty result is guarded on both levels. Only the first stored user's email is
        // used.
        List<User> userList = DBManager.getInstance().getMainDB().getUserDao().getUsers();
        if (userList !=null) {
            if (userList.size()>0) {
                username = userList.get(0).email;
                System.out.println("username------------"+username);
                presenter.requestNotificationsList(username,"0","10");
            }
        }


    }

    @Override
    public void displayNotification(List<APINotificationResponse> apiResponse, String message) {
        // A null response is treated like an empty one: the no-data container is shown and the
        // list is hidden.
        if (apiResponse != null) {
            for (int i = 0; i < apiResponse.size(); i++) {
                System.out.println("displaying data-------------");
                // These empty-string defaults matter downstream, because the adapter calls
                // getDateKey().equals(...) and parses the timestamp. A null key there would throw
                // instead of falling into the published branch.
                String title = "";
                String msg = "";
                String creationTimestamp = "";
                String dateKey = "";

                if(apiResponse.get(i).notification.title != null) {
                    title = apiResponse.get(i).notification.title;
                }

                if (apiResponse.get(i).notification.message != null) {
                    msg = apiResponse.get(i).notification.message;
                }

                if (apiResponse.get(i).notification.creationTimestamp != null) {
                    creationTimestamp = apiResponse.get(i).notification.creationTimestamp;
                }

                if (apiResponse.get(i).dataKey != null) {
                    dateKey = apiResponse.get(i).dataKey;
                }

                // Preconditions: each item's notification and id must be non-null, since
                // notification is dereferenced and id is unboxed via longValue(). imageUrl and
                // dataValue are passed through without defaults.
                notificationList.add(new NotificationsAdapterModel(apiResponse.get(i).id.longValue(), title, msg, apiResponse.get(i).notification.imageUrl, creationTimestamp, dateKey, apiResponse.get(i).dataValue));
            }

            // A new adapter is built on every call, with the application context and the shared
            // list.
            adapter = new NotificationsRecycleViewAdapter(getApplicationContext(), notificationList);
            mNotficationRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            mNotficationRecycleView.setAdapter(adapter);

            // For example, a non-null but empty response adds nothing, so notificationList is
            // empty and the no-data container is shown.
            if (notificationList.isEmpty()) {
                noDataContainer.setVisibility(View.VISIBLE);
                mNotficationRecycleView.setVisibility(View.GONE);
            }else{
                noDataContainer.setVisibility(View.GONE);
                mNotficationRecycleView.setVisibility(View.VISIBLE);
            }

        }else{
            noDataContainer.setVisibility(View.VISIBLE);
            mNotficationRecycleView.setVisibility(View.GONE);
        }

    }
}
