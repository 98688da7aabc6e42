package app.renbebex.listeners;

import app.consent.ConsentError;
import app.consent.ConsentInfo;
import app.crypto.aead.KmsAeadKey;
import app.crypto.aead.KmsAeadSerialization;
import app.crypto.aead.XChaCha20Poly1305Key;
import app.crypto.chacha.XChaChaSerialization;
import app.crypto.proto.KeyDataProto;
import app.crypto.proto.KmsAeadKeyFormatProto;
import app.crypto.proto.KmsAeadKeyProto;
import app.crypto.proto.OutputPrefixTypeProto;
import app.crypto.proto.XChaCha20Poly1305KeyProto;
import app.crypto.serialization.KeySerializer;
import app.crypto.serialization.SerializedKey;
import app.crypto.util.Bytes;
import com.dormevo.renbebex.HomeClassicActivity;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

import java.security.GeneralSecurityException;

/**
 * type 1 serializes KMS AEAD keys. Any other type, including the 0 set by the activity
 * constructor, serializes XChaCha20-Poly1305 keys. params must match or the cast throws.
 */
public final class TinkKeyTemplateFactory implements ConsentInfo.OnUpdateFailureListener, KeySerializer.SerializeFunction {
    public final int type;

    public TinkKeyTemplateFactory(int type) {
        this.type = type;
    }

    public TinkKeyTemplateFactory(HomeClassicActivity activity) {
        this.type = 0;
    }

    @Override
    public SerializedKey serialize(androidx.datastore.preferences.protobuf.m_2 params) throws GeneralSecurityException {
        if (type == 1) {
            // KMS AEAD key: only the key URI is stored, the material stays remote
            KmsAeadKey keyTemplate = (KmsAeadKey) params;
            v_2.a_2 keyBuilder = KmsAeadKeyProto.newBuilder();
            v_2.a_2 formatBuilder = KmsAeadKeyFormatProto.newBuilder();
            String resourceUri = keyTemplate.parameters.keyUri;

            formatBuilder.e();
            KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) formatBuilder.b, resourceUri);
            KmsAeadKeyFormatProto kmsKey = (KmsAeadKeyFormatProto) formatBuilder.b();

            keyBuilder.e();
            KmsAeadKeyProto.setParams((KmsAeadKeyProto) keyBuilder.b, kmsKey);
            // Only the format with the key URI goes into the proto, so no secret bytes are stored
            // for this key.
            h_2.f_2 value = ((KmsAeadKeyProto) keyBuilder.b()).g();

            OutputPrefixTypeProto parsedParams = KmsAeadSerialization.toProtoOutputPrefix(keyTemplate.parameters.variant);
            // idRequirement may be null for keys without an id prefix. It is passed on unchanged.
            Integer version = keyTemplate.idRequirement;
            // The type URL is the Tink identifier for this proto. It must stay exactly as written
            // for stored keys to match on read.
            return SerializedKey.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", value, KeyDataProto.MaterialType.REMOTE, parsedParams, version);
        }

        // XChaCha20-Poly1305 key: the raw key bytes are stored
        XChaCha20Poly1305Key keyTemplate = (XChaCha20Poly1305Key) params;
        v_2.a_2 keyBuilder = XChaCha20Poly1305KeyProto.newBuilder();
        byte[] keyBytes = ((Bytes) keyTemplate.keyBytes.bytes).toByteArray();
        // The whole key array is used, from offset 0 to its full length.
        h_2.f_2 keyField = h_2.e(keyBytes, 0, keyBytes.length);

        keyBuilder.e();
        XChaCha20Poly1305KeyProto.setKeyValue((XChaCha20Poly1305KeyProto) keyBuilder.b, keyField);
        h_2.f_2 value = ((XChaCha20Poly1305KeyProto) keyBuilder.b()).g();

        OutputPrefixTypeProto parsedParams = XChaChaSerialization.toProtoOutputPrefix(keyTemplate.parameters.variant);
        Integer version = keyTemplate.idRequirement;
        // SYMMETRIC marks the value as holding the raw key material, unlike REMOTE above.
        return SerializedKey.create("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", value, KeyDataProto.MaterialType.SYMMETRIC, parsedParams, version);
    }

    @Override
    public void onUpdateFailure(ConsentError status) {
        // A consent update failure has no effect here.
        int code = HomeClassicActivity.DEFAULT_PROFILE_ID;
    }
}
