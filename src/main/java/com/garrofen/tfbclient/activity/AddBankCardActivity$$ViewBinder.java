/*
 * Binds the add-card screen's back button, title, the three card input fields and the add button
 * to the target activity's fields. Taps on back and add both go to the target's onClick. unbind
 * nulls all six fields.
 */
package com.garrofen.tfbclient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garrofen.tfbclient.R;

public class AddBankCardActivity$$ViewBinder<T extends com.garrofen.tfbclient.activity.AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the click method; ButterKnife reports it if this
    // id is missing.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'mHeaderTitle'");
    target.mHeaderTitle = finder.castView(view, R.id.header_title, "field 'mHeaderTitle'");
    // The three EditText fields get no listeners. The activity reads and trims their text when it
    // validates the form and builds the request.
    view = finder.findRequiredView(source, R.id.content_card_name, "field 'mContentCardName'");
    target.mContentCardName = finder.castView(view, R.id.content_card_name, "field 'mContentCardName'");
    view = finder.findRequiredView(source, R.id.content_card_numbers, "field 'mContentCardNumbers'");
    target.mContentCardNumbers = finder.castView(view, R.id.content_card_numbers, "field 'mContentCardNumbers'");
    view = finder.findRequiredView(source, R.id.content_card_kaihuhang, "field 'mContentCardKaihuhang'");
    target.mContentCardKaihuhang = finder.castView(view, R.id.content_card_kaihuhang, "field 'mContentCardKaihuhang'");
    // Same debounced routing as back, so a quick double tap on add reaches onClick once.
    view = finder.findRequiredView(source, R.id.add_cards, "field 'mAddCards' and method 'onClick'");
    target.mAddCards = finder.castView(view, R.id.add_cards, "field 'mAddCards'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Listeners stay on the views; only the activity's references are cleared.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mHeaderTitle = null;
    target.mContentCardName = null;
    target.mContentCardNumbers = null;
    target.mContentCardKaihuhang = null;
    target.mAddCards = null;
  }
}
