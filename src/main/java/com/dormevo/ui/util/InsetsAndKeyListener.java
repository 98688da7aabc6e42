package com.dormevo.ui.util;

import ads_mobile_sdk.BitUtil;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import converter.EnumConverter;

import graphics.InsetValues;

import keycore.KeyParams;

import keyserial.ParamsSerializer;
import keyserial.SerializedParams;

import proto.KeyFormatMessage;
import proto.TemplateMessage;

import signature.SigningParams;

import java.security.GeneralSecurityException;

import viewsupport.InsetsListener;
import viewsupport.WindowInsetsHolder;

public final class InsetsAndKeyListener implements InsetsListener, ParamsSerializer.Function {

    /**
     * True when flag has the bit at BitUtil.bitIndex(value) set. For example, an index of 3 tests
     * mask 8.
     */
    public static final boolean isFlagSet(int value, int flag) {
        boolean z;
        if ((1 << BitUtil.bitIndex(value) & flag) != 0) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * Appends to the caller's builder, so sb is changed. Returns the builder's whole contents, not
     * just the appended part.
     */
    public static String appendRecyclerViewText(RecyclerView view, StringBuilder sb) {
        StringBuilder stringBuilder = sb;
        RecyclerView recyclerView = view;
        stringBuilder.append(recyclerView.C());
        return stringBuilder.toString();
    }

    @Override
    public WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder windowInsets) {
        // Replaces the bottom padding instead of adding to it. For example, bottoms of 800 and 48
        // give a padding of 800.
        WindowInsetsHolder.Impl impl = windowInsets.impl;
        InsetValues imeInsets = impl.getInsets(8);
        InsetValues navInsets = impl.getInsets(2);

        // Use the larger bottom of the two inset types
        int bottomInset = Math.max(imeInsets.bottom, navInsets.bottom);
        // Apply the bottom inset as padding
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomInset);

        // The insets are returned exactly as received.
        return windowInsets;
    }

    // Serializes the signing parameters into a template message
    @Override
    public SerializedParams newKey(KeyParams priv) throws GeneralSecurityException {
        // Any other KeyParams type throws ClassCastException. The template carries the Tink
        // Ed25519 private key type URL, an empty default key format and the output prefix of key.
        SigningParams key = (SigningParams) priv;
        TemplateMessage.Builder builder = TemplateMessage.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey");
        builder.setValue(KeyFormatMessage.getDefaultInstance().toByteString());
        builder.setOutputPrefix(EnumConverter.outputPrefixConverter.toProto(key.outputPrefix));
        TemplateMessage key2 = builder.build();
        return SerializedParams.create(key2);
    }
}
