/*
 * Rating dialog whose star images come from stars_holder; a tap stores the star's zero-based index
 * and redraws the row. Submitting (stay) without a star shows a toast; otherwise it sets "rated",
 * then opens a feedback email for low indexes or the app's store page for high ones. Submitting
 * and later both finish the hosting Activity.
 */
package com.ralvavo.keyboard.clipkey.reskined.popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;

import java.util.ArrayList;

public class RatePopup extends Dialog {
    private Context context;
    private TinyDB tinyDB;
    /**
     * -1 means no star chosen; otherwise it holds the zero-based index of the tapped star.
     */
    private int selectedStar = -1;
    private ArrayList<ImageView> stars = new ArrayList<>();
    public RatePopup(Context context) {
        super(context, R.style.Theme_Design_Light);
        this.context = context;
        tinyDB = new TinyDB(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#60000000")));
        setContentView(R.layout.rate_dialog);

        LinearLayout stars_holder = findViewById(R.id.stars_holder);

        // Every child of stars_holder is cast to ImageView, so that layout may hold only
        // ImageViews.
        for (int i = 0; i < stars_holder.getChildCount(); i++) {
            stars.add((ImageView) stars_holder.getChildAt(i));
        }

        findViewById(R.id.later).setOnClickListener(v->{
            dismiss();
            ((Activity)context).finish();
        });

        findViewById(R.id.stay).setOnClickListener(v->{
            if (selectedStar == -1)
                Toast.makeText(context, "Please select a star to rate", Toast.LENGTH_SHORT).show();
            else if (selectedStar < 4) {
                new TinyDB(context).putBoolean("rated", true);
                Toast.makeText(context, "Please write what you didn’t like", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:feedback@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                // If no app can handle the mailto intent, the exception is printed and the dialog
                // still closes.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismiss();
                ((Activity)context).finish();
            }
            else {
                new TinyDB(context).putBoolean("rated", true);

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                context.startActivity(intent);

                dismiss();
                ((Activity)context).finish();
            }
        });

        updateStars();

    }

    /**
     * Called once from onCreate and again on each star tap; it re-attaches listeners and fills
     * every star whose index is at most selectedStar, e.g. 2 fills stars 0, 1 and 2.
     */
    private void updateStars() {
        for (int i = 0; i < stars.size(); i++) {
            int index = i;
            stars.get(i).setOnClickListener(v->{
                selectedStar = index;
                updateStars();
            });
            stars.get(i).setImageResource(selectedStar >= i ? R.drawable.ic_star_filled : R.drawable.ic_star);
        }
    }
}
