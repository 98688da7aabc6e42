package app.util;

import com.dormevo.renbebex.HomeModernActivity;

import da.i0_2;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

import la.u_2;

import v9.u0_2;

import w9.s_2;

public final class CipherKeyFactory implements m9.o_2, l9.c_2.a_2, i0_2.a_2 {
    @Override
    public Object get() {
        // Always throws IllegalStateException.
        throw new IllegalStateException();
    }

    @Override
    public Object e(androidx.datastore.preferences.protobuf.m_2 keyObject) throws GeneralSecurityException {
        u0_2 key = (u0_2) keyObject;
        // Use the implementation without a provider when no cipher is available
        try {
            w9.g.c();
        } catch (GeneralSecurityException ignored) {
            return new u_2(((ma.a_2) key.b.a).b(), key.c.b());
        }
        // c() is called a second time to get the provider passed to s_2.
        Cipher cipher = w9.g.c();
        return new s_2(((ma.a_2) key.b.a).b(), key.c.b(), cipher.getProvider());
    }

    @Override
    public void b(l9.d_2 value) {
        int i = HomeModernActivity.launchCount;
    }
}
