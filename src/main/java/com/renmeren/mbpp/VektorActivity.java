/*
 * Shows the fixed activity_vektor layout and does nothing more.
 */
package com.renmeren.mbpp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class VektorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vektor);
    }
}
