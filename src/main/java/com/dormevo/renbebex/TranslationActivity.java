/*
 * Shows a fixed list of languages and their translators in a RecyclerView, with buttons for
 * translation help. onCreate builds the list in memory, hands it to the inner adapter, routes both
 * buttons to the activity's own onClick and hides the translation button. onClick tells the
 * buttons apart by comparing the clicked view with the stored fields.
 */
package com.dormevo.renbebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import activity.ToolbarActivity;

import app.calendar.EmailSender;

import com.dormevo.base.bean.Translation;
import com.dormevo.lite.renbebex.R;
import com.dormevo.ui.util.EdgeToEdgeUtil;

import java.util.ArrayList;

public class TranslationActivity extends ToolbarActivity implements View.OnClickListener {

    public Button translationButton;
    public Button emailButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setupToolbar(savedInstanceState, R.layout.activity_translation, true);
        EdgeToEdgeUtil.applyNoInsetsPadding(findViewById(R.id.layout_root));
        setTitle(R.string.prefTranslatorTitle);

        // Entries are fixed in code and shown in insertion order; embedded line breaks in labels
        // and names show as typed in the rows.
        ArrayList<Translation> translations = new ArrayList<>();
        translations.add(new Translation("Deutsch", "Anna"));
        translations.add(new Translation("Español", "Carlos Ortega"));
        translations.add(new Translation("Dansk", "Mikkel Jensen"));
        translations.add(new Translation("Nederlands", "Pieter de Vries, Bram Jansen"));
        translations.add(new Translation("Italiano", "Giovanni"));
        translations.add(new Translation("Portuguese \n(Brazilian)", "Paulo Silva, \nRicardo Souza"));
        translations.add(new Translation("Français", "Pierre Dubois, Luc-Antoine"));
        translations.add(new Translation("Bosanski", "Amra Hodžić"));
        translations.add(new Translation("Norsk", "Ola Nordmann"));
        translations.add(new Translation("Русский", "Ivan Petrov"));
        translations.add(new Translation("Svenska", "Erik Lindqvist"));
        translations.add(new Translation("Magyar", "Erik Lindqvist"));
        translations.add(new Translation("Українська", "Oleh Kovalenko"));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Fixed size holds because the list is never changed after the adapter is attached.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.Adapter adapter = new TranslationAdapter(translations);
        recyclerView.setAdapter(adapter);

        translationButton = findViewById(R.id.btnTranslation);
        translationButton.setOnClickListener(this);

        emailButton = findViewById(R.id.btnEmail);
        emailButton.setOnClickListener(this);

        // Only the email button stays visible, and its label is set twice: the later call wins,
        // pairing the help-translation text with the email-us title.
        translationButton.setText(getString(R.string.prefHelpTranslation) + "\n" + getString(R.string.oneSkyApp));
        emailButton.setText(getString(R.string.prefTranslatorErrorTitle) + "\n" + getString(R.string.titleEmailUs));
        translationButton.setVisibility(View.GONE);
        emailButton.setText(getString(R.string.prefHelpTranslation) + "\n" + getString(R.string.titleEmailUs));

    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the fields assigned in onCreate, and clicks from
        // any other view do nothing.
        if (v == translationButton) {
            EmailSender.openUrl(this, "https://translation.example/collaboration/project?id=PROJECT_ID");
        } else if (v == emailButton) {

            String email = getString(R.string.companyEmail);
            // Recipient and subject come from string resources; the subject joins the app name and
            // the help-translation text with " - ", and the body is empty.
            String subject = getString(R.string.app_name) + " - "
                    + getString(R.string.prefHelpTranslation);
            EmailSender.sendEmail(this, new String[]{email}, subject, "");
        }
    }

    /**
     * Keeps the raw list by reference and casts each item to Translation on bind, so the list must
     * hold only Translation objects; the item count is the list's size.
     */
    public final class TranslationAdapter extends RecyclerView.Adapter {

        public final ArrayList translations;

        public TranslationAdapter(ArrayList translations) {
            this.translations = translations;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row layout params
            // from the RecyclerView while leaving attachment to it.
            View view = LayoutInflater.from(TranslationActivity.this).inflate(R.layout.adapter_translator, parent, false);
            return new TranslatorViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TranslatorViewHolder viewHolder = (TranslatorViewHolder) holder;
            Translation t = (Translation) (translations.get(position));
            viewHolder.languageView.setText(t.getLanguage());
            viewHolder.translatorView.setText(t.getTranslator());
        }

        @Override
        public final int getItemCount() {
            return translations.size();
        }

        /**
         * Both text views are looked up once when the holder is created, so binding only sets
         * text.
         */
        public static final class TranslatorViewHolder extends RecyclerView.ViewHolder {

            public final TextView languageView;
            public final TextView translatorView;

            public TranslatorViewHolder(View itemView) {
                super(itemView);
                languageView = itemView.findViewById(R.id.tvLanguage);
                translatorView = itemView.findViewById(R.id.tvTranslator);
            }
        }

    }

}
