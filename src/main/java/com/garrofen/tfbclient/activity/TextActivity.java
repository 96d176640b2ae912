/*
 * Plays a fixed Chinese phrase through the platform TextToSpeech engine when the button is tapped.
 * inital creates the engine in onCreate, and its init listener selects the language. onClick sets
 * pitch and rate before each speak, and onDestroy shuts the engine down.
 */
package com.garrofen.tfbclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrofen.tfbclient.R;

import java.util.Locale;

public class TextActivity extends Activity {

    @Bind(R.id.tv)
    TextView tv;
    @Bind(R.id.bt)
    Button mBt;
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        inital();
    }

    @OnClick(R.id.bt)
    public void onClick() {
        // A pitch of 0.1 is well below the normal 1.0, giving a low voice; a rate of 1.0 is normal
        // speed. Queue mode 0 is QUEUE_FLUSH, so a new tap cuts off any speech still playing.
        tts.setPitch(0.1f);
        tts.setSpeechRate(1.0f);
        tts.speak("张三", 0, null);
    }

    public void inital() {
         /*初始化TextToSpeech对象*/
        tts = new TextToSpeech(TextActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // The second setLanguage replaces the first, so Chinese is the language that
                    // stays selected. The warning shows if either call reports missing data or no
                    // support.
                    int result1 = tts.setLanguage(Locale.US);
                    int result2 = tts.setLanguage(Locale.CHINESE);
                    if (result1 == TextToSpeech.LANG_MISSING_DATA ||
                            result1 == TextToSpeech.LANG_NOT_SUPPORTED ||
                            result2 == TextToSpeech.LANG_MISSING_DATA || result2 == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Toast.makeText(TextActivity.this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        /*实现tts对象的初始化参数监听器，当tts对象被初始化后调用该方法，根据status判断是否可以调用tss
        引擎完成语音合成功能。在tts对象进行数据处理之前，一定要确保tts对象的数据初始化完毕。*/

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine's resources when the activity is destroyed.
        tts.shutdown();
    }
}
