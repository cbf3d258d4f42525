/*
 * Shows the home screen: it loads the saved phrases from TinyDB into a RecyclerView, keeps an
 * empty-state label in step with that list, and wires buttons for adding a phrase, switching the
 * input method, opening keyboard settings, app settings and the premium offer, and asking for a
 * store review. phraseArrayList is one list object shared with PhraseAdapter, so getPhrases
 * refills it in place and callers then call notifyDataSetChanged instead of building a new
 * adapter. The premium flag in TinyDB decides whether a banner is shown and whether the top
 * premium card stays visible. The list is reloaded on each onResume so phrase edits made on other
 * screens appear here.
 */
package com.ralvavo.keyboard.clipkey.reskined.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.ralvavo.keyboard.clipkey.Ads;
import com.ralvavo.keyboard.clipkey.R;
import com.ralvavo.keyboard.clipkey.TinyDB;
import com.ralvavo.keyboard.clipkey.reskined.NewYearSale;
import com.ralvavo.keyboard.clipkey.reskined.adapters.PhraseAdapter;
import com.ralvavo.keyboard.clipkey.reskined.def.BaseActivity;
import com.ralvavo.keyboard.clipkey.reskined.models.Phrase;
import com.ralvavo.keyboard.clipkey.reskined.popups.AddNewPhrasePopup;
import com.ralvavo.keyboard.clipkey.reskined.popups.Exit;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Created once and never reassigned, because PhraseAdapter holds this same instance; replacing
     * the object would leave the adapter showing an old list.
     */
    private ArrayList<Phrase> phraseArrayList = new ArrayList<>();
    private PhraseAdapter phraseAdapter;
    private ReviewManager manager;
    private ReviewInfo reviewInfo;
    private TinyDB tinyDB;
    private Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        log("homeStarted");
        tinyDB = new TinyDB(this);
        ads = new Ads(this);

        // The sale screen opens only when OnBoardingPremiumActivity has not run in this process,
        // NewYearSale reports the sale as active, and the user is not premium. The top card's
        // background color is changed at the same time.
        if (!OnBoardingPremiumActivity.userWasOnOnBoard && NewYearSale.isNewYearNow() && !tinyDB.getBoolean("premium")) {
            ((CardView) findViewById(R.id.cardView)).setCardBackgroundColor(Color.parseColor("#008F47"));
            startActivity(new Intent(HomeActivity.this, NewYearSaleActivity.class));
        }

        if (!tinyDB.getBoolean("premium")) {
            ads.showBanner(findViewById(R.id.banner));
        }

        recyclerView = findViewById(R.id.phrases_recycler);
        // getPhrases runs before the adapter is built, so the first layout already has the stored
        // phrases and the right empty label.
        getPhrases();
        // The first callback saves the list it is given through TinyDB. The second sets the empty
        // label from phraseArrayList itself, not from its argument, so the label follows the
        // shared list the adapter was built with.
        phraseAdapter = new PhraseAdapter(phraseArrayList, HomeActivity.this, list -> tinyDB.saveSharedPreferencesLogList(list), list -> findViewById(R.id.empty_text).setVisibility(phraseArrayList.isEmpty() ? View.VISIBLE : View.INVISIBLE));
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
        recyclerView.setAdapter(phraseAdapter);

        findViewById(R.id.add_phrase).setOnClickListener(view ->{
            ads.showInterWithChance(1,()->null);
            // After a phrase is added, the whole list is reloaded from storage rather than the new
            // phrase being appended, so the shown order is whatever TinyDB returns.
            new AddNewPhrasePopup(HomeActivity.this, phrase -> {
                getPhrases();
                log("OnPhraseAdd_"+phrase);
                phraseAdapter.notifyDataSetChanged();
            }).show();
        });

        findViewById(R.id.set_keyboard).setOnClickListener(view -> {
            log("OnKeyboardSet");
            // The toast and the system input method picker are inside the callback given to Ads,
            // so they appear only when that callback runs.
            ads.showInterWithChance(1,()->{
                Toast.makeText(this,getString(R.string.select_ralvavo_),Toast.LENGTH_SHORT).show();
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
                return null;
            });
        });

        findViewById(R.id.kb_settings).setOnClickListener(view ->{
            log("OpenKBSettingsClick");
            startActivity(new Intent(HomeActivity.this , KeyboardSettingsActivity.class));
        });

        // For premium users the top card is hidden, though its click listener is still attached
        // below.
        if (tinyDB.getBoolean("premium")){
            findViewById(R.id.cardView).setVisibility(View.GONE);
        }

        findViewById(R.id.cardView).setOnClickListener(view -> {
            log("OpenPremScreenBtnFromHomeTopLabelClick");

            new NewYearSale(this).launchPrem();
        });

        findViewById(R.id.settings_btn).setOnClickListener(view -> {
            log("OpenSettingsClickFromHome");
            startActivity(new Intent(HomeActivity.this,SettingsActivity.class));
        });


        findViewById(R.id.rate_btn).setOnClickListener(view -> {
            log("rateClickedHome");
            // The rated flag is stored on the click itself, before either review step has a
            // result.
            tinyDB.putBoolean("rated",true);
            manager = ReviewManagerFactory.create(HomeActivity.this);
            // The in-app review takes two steps: requestReviewFlow yields the ReviewInfo that
            // launchReviewFlow needs. If either step fails, an ACTION_VIEW intent opens this
            // package's store page instead.
            manager.requestReviewFlow().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(HomeActivity.this, reviewInfo);
                    flow.addOnCompleteListener(task1 -> {
                        if (task1.isSuccessful()){
                            log("IAR_Success");
                        }else {
                            log("rateSimple");
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                        Log.e("info",task1.isSuccessful() +" | " +task1.isComplete() +" | "+ (task1.isSuccessful() ? task1.getResult() : null));
                    });
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    log("rateSimple");
                }
            });
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the list is loaded twice.
        // Errors from the reload are caught and printed so that resuming goes on.
        try {
            getPhrases();
            phraseAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to Exit; super.onBackPressed is not called here, so whether the
        // screen closes depends on Exit.
        new Exit(this,ads).onExit();
    }

    /**
     * Clears the shared list and refills it from TinyDB, then updates the empty label. Callers
     * must notify the adapter afterwards.
     */
    private void getPhrases(){
        phraseArrayList.clear();
        phraseArrayList.addAll(tinyDB.getPhrasesList());
        findViewById(R.id.empty_text).setVisibility(phraseArrayList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }
}
