/*
 * Registers every activity built on this base with the MyApp singleton as soon as it is created,
 * after the platform's own onCreate.
 */
package com.syvolin.xyscaninput.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syvolin.xyscaninput.AD.MyApp;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 添加Activity方法
        MyApp.getInstance().addActivity(this);
    }
}
