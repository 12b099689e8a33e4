/*
 * Hosts a playerFragment in main_content below a banner ad, passing any name, album and file
 * extras from the launching Intent on as fragment arguments. Launches from MainActivity carry no
 * extras, so in that case the fragment gets no arguments.
 */
package com.obsalin.hikoyalar;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayerActivity extends AppCompatActivity {
String name;
int file;
 FrameLayout frameLayout;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        Bundle bundle = getIntent().getExtras();
     frameLayout=   findViewById(R.id.main_content);
        playerFragment fragment=new  playerFragment();
        // Arguments are copied only when extras exist; a missing key yields null for the strings
        // and 0 for file.
        if(bundle!=null)
        {  Bundle arguments=new Bundle();
            arguments.putString("name",bundle.getString("name"));
            arguments.putString("album",bundle.getString("album"));
            arguments.putInt("file",bundle.getInt("file"));
            fragment.setArguments(arguments);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content,fragment).addToBackStack(null).commit();

    }

    @Override
    public void onBackPressed() {
   // Finishes immediately instead of first popping the transaction that addToBackStack recorded,
   // which would leave main_content empty.
   finish();
    }
}
