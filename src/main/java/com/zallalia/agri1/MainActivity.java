package com.zallalia.agri1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: holds R.id.container, where HomeFragment and every screen it opens are shown.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new HomeFragment())
                    .commit();
        }
    }
}
