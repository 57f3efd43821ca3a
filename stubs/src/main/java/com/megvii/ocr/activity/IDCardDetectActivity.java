// Stand-in for the ID-card quality SDK's capture page (not served): a plain page that, on "拍摄",
// answers RESULT_OK with the card image (JPEG bytes in "idcardimg_bitmap"; a drawn card of the side
// Configuration names), and on "取消" / back answers RESULT_CANCELED with "code" 5007 and "message".
package com.megvii.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.megvii.ocr.utils.Configuration;

import java.io.ByteArrayOutputStream;

public class IDCardDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean back = Configuration.getCardType(this) == 2;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tip = new TextView(this);
        tip.setText(back ? "请拍摄身份证国徽面" : "请拍摄身份证人像面");
        tip.setGravity(Gravity.CENTER);
        root.addView(tip);
        Button capture = new Button(this);
        capture.setId(android.R.id.button1);
        capture.setText("拍摄");
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("idcardimg_bitmap", drawCard(back));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(capture);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private void cancel() {
        Intent data = new Intent();
        data.putExtra("code", 5007);
        data.putExtra("message", "用户取消");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private static byte[] drawCard(boolean back) {
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 236, 245));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(48);
        canvas.drawText(back ? "ID CARD (BACK)" : "ID CARD (FRONT)", 60, 120, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
