package lk.calvinia.deranareality.ui.search_contestant;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import lk.calvinia.deranareality.R;

public class ChatboxFragment extends Fragment {
    public ChatboxFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chatbox, container, false);
        ImageView chatBackground = view.findViewById(R.id.chat_background);
        Glide.with(this).load(R.drawable.chatgif).into(chatBackground);
        TextView textView= view.findViewById(R.id.start_chat);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), Profile.class);
                startActivity(intent);
            }
        });
        return view;

    }
}
