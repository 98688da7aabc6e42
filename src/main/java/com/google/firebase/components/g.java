/*
 * One class implementing several unrelated callbacks with no shared state: a zero check, an
 * AES-CMAC pair that turns a key format into a serialized key record or into a primitive, and a
 * registrar processor.
 */
package com.google.firebase.components;

import com.google.android.material.textfield.TextInputLayout;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

import da.i0_2;
import da.m0_2;
import da.m_2;

import ea.a_2;
import ea.d_2;

import fa.e_2;

import ia.c_2;
import ia.h0_2;
import ia.r0_2;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.List;

public final class g implements ComponentRegistrarProcessor, i0_2.a_2, m_2.a_2, TextInputLayout.f_2 {
    /**
     * Throws NullPointerException only for 0, and any nonzero value returns normally.
     */
    public static void b(int i) {
        if (i == 0) {
            throw new NullPointerException("null reference");
        }
    }

    /**
     * Copies params field b into fresh params, adds the secret bytes, serializes, then passes the
     * AesCmacKey type URL, SYMMETRIC, the prefix type converted from params field c and format
     * field d to m0_2.a.
     */
    @Override
    public m0_2 a(androidx.datastore.preferences.protobuf.m_2 keyFormatProto) throws GeneralSecurityException {
        a_2 aesCmacKeyFormat = (a_2) keyFormatProto;
        v_2.a_2 newBuilder = ia.a_2.G();
        d_2 aesCmacParams = aesCmacKeyFormat.a;
        v_2.a_2 newBuilder2 = c_2.E();
        int i = aesCmacParams.b;
        newBuilder2.e();
        c_2.B((c_2) newBuilder2.b, i);
        c_2 build = (c_2) newBuilder2.b();
        newBuilder.e();
        ia.a_2.C((ia.a_2) newBuilder.b, build);
        ma.a_2 secretBytes = (ma.a_2) aesCmacKeyFormat.b.a;
        byte[] byteArray = secretBytes.b();
        h_2.f_2 copyFrom = h_2.e(byteArray, 0, byteArray.length);
        newBuilder.e();
        ia.a_2.B((ia.a_2) newBuilder.b, copyFrom);
        ia.a_2 build2 = (ia.a_2) newBuilder.b();
        h_2.f_2 serializedKey = build2.g();
        r0_2 prefixType = fa.c_2.a(aesCmacKeyFormat.a.c);
        return m0_2.a("type.googleapis.com/google.crypto.tink.AesCmacKey", serializedKey, h0_2.b_2.SYMMETRIC, prefixType, aesCmacKeyFormat.d);
    }

    /**
     * Checks run in order: a key size other than 32 fails first, then the FIPS check, before any
     * provider is looked up.
     */
    @Override
    public Object e(androidx.datastore.preferences.protobuf.m_2 inputPrimitiveProto) throws GeneralSecurityException {
        a_2 aesCmacKeyFormat = (a_2) inputPrimitiveProto;
        if (aesCmacKeyFormat.a.a != 32) {
            throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
        if (!z9.a_2.a_3.ALGORITHM_NOT_FIPS.a()) {
            throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.");
        }
        // A non-null provider is tried first, and a null provider or a GeneralSecurityException
        // from it falls through to the e_2 return.
        Provider provider = da.a_2.a();
        if (provider != null) {
            try {
                return fa.d_2.a(aesCmacKeyFormat, provider);
            } catch (GeneralSecurityException unused) {
                // fall back to the pure Java implementation below
            }
        }
        return new e_2();
    }

    /**
     * Returns the registrar's list as is, without filtering.
     */
    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
}
