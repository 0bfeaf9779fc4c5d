/*
 * Drives the identity flows under Robolectric against a backup server and an identity registry
 * that StandInControl can query. Each test starts from IdentitySupport.freshInstall and a
 * KeyManager instance, and signs up through IdentitySupport.signUp wherever it needs an identity.
 * It then checks what KeyManager stores against the registry contract and against the signing key
 * the backup server recorded. Restores are driven through RestorePasswordActivity with a backup
 * built locally by restoreScreen, so nothing has to be uploaded first. The signer test builds JWTs
 * with the DID signer and checks them with a verifier made from the server's copy of the public
 * key.
 */
package com.prilavia.bpass.activity;

import static com.prilavia.bpass.IdentitySupport.BACKUP;
import static com.prilavia.bpass.IdentitySupport.alert;
import static com.prilavia.bpass.IdentitySupport.message;
import static com.prilavia.bpass.IdentitySupport.nextScreen;
import static com.prilavia.bpass.IdentitySupport.open;
import static com.prilavia.bpass.IdentitySupport.press;
import static com.prilavia.bpass.IdentitySupport.signUp;
import static com.prilavia.bpass.IdentitySupport.tap;
import static com.prilavia.bpass.IdentitySupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.test.core.app.ApplicationProvider;

import com.metadium.vc.VerifiablePresentation;
import com.metadium.vc.VerifiableSignedJWT;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.prilavia.bpass.BPassApplication;
import com.prilavia.bpass.IdentitySupport;
import com.prilavia.bpass.R;
import com.prilavia.bpass.activity.backup.RestorePasswordActivity;
import com.prilavia.bpass.activity.verification.AuthMobileActivity;
import com.prilavia.bpass.api.backup.BackupAPI;
import com.prilavia.bpass.api.backup.BackupResponseResultVo;
import com.prilavia.bpass.util.backup.PBE;
import com.prilavia.metadium.core.contract.IdentityRegistry;
import com.prilavia.metadium.core.crypto.DidECDSASigner;
import com.prilavia.metadium.core.crypto.ECKeyUtils;
import com.prilavia.metadium.core.crypto.KeyManager;
import com.prilavia.metadium.core.protocol.MetaDelegator;
import com.prilavia.metadium.core.util.Web3jUtils;
import com.prilavia.metadium.core.wapper.NotSignTransactionManager;
import com.prilavia.metadium.core.wapper.ZeroContractGasProvider;
import com.prilavia.stubs.StandInControl;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Numeric;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/** The identity jobs: sign-up, an existing key reused, restore from the mnemonic, the DID signer. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private KeyManager keys;

    /**
     * freshInstall comes before the KeyManager lookup and runs before every test, so each test
     * starts with no identity; the first test relies on this when it asserts hasIdentity is false
     * before signing up.
     */
    @Before
    public void setUp() {
        IdentitySupport.freshInstall();
        keys = KeyManager.getInstance();
    }

    @Test
    public void signUpStoresANewDidAndOpensMobileVerification() throws Exception {
        assertFalse(keys.hasIdentity(context));
        String did = signUp();

        // A DID is did:meta: followed by exactly 64 lowercase hex digits; the DID itself is the
        // assertion message, so a failure shows the value.
        assertTrue(did, did.matches("did:meta:[0-9a-f]{64}"));
        assertTrue(MnemonicUtils.validateMnemonic(keys.getManagementMnemonic(context)));
        String address = keys.getAddress(context);
        // The EIN kept locally must equal what the identity registry maps the key's address to,
        // read through registry().
        assertEquals(keys.getEIN(context), registry().getEIN(address).send());
        // The stored public key, hex-encoded and zero-padded to 128 digits (64 bytes, the x and y
        // coordinates), must be what the backup server recorded as the signing key for this
        // address; verifierOf later splits the same 64 bytes into x and y.
        assertEquals(Numeric.toHexStringWithPrefixZeroPadded(keys.getPublicKey(context), 128),
                StandInControl.call(BACKUP, "signingKeyOf", address));
    }

    @Test
    public void termsMustBothBeAcceptedBeforeConfirming() {
        // The confirm button starts disabled, only both agreement boxes checked enable it, and
        // unchecking the first disables it again.
        TncActivity tnc = Robolectric.buildActivity(TncActivity.class).setup().get();
        assertFalse(tnc.findViewById(R.id.confirmBtn).isEnabled());
        IdentitySupport.click(tnc.findViewById(R.id.checkAgree1));
        assertFalse(tnc.findViewById(R.id.confirmBtn).isEnabled());
        IdentitySupport.click(tnc.findViewById(R.id.checkAgree2));
        assertTrue(tnc.findViewById(R.id.confirmBtn).isEnabled());
        IdentitySupport.click(tnc.findViewById(R.id.checkAgree1));
        assertFalse(tnc.findViewById(R.id.confirmBtn).isEnabled());
    }

    @Test
    public void anExistingKeyIsNotCreatedAgainAndItsDidIsReused() throws Exception {
        String did = signUp();
        String mnemonic = keys.getManagementMnemonic(context);
        String address = keys.getAddress(context);

        // The registry refuses a second identity for the same key.
        MetaDelegator delegator = new MetaDelegator();
        // keyOf derives the key pair again from the stored mnemonic and the delegator asks for a
        // second identity with it; a receipt status of 0x0 means the transaction failed on chain.
        String tx = delegator.createIdentityDelegated(keyOf(mnemonic));
        assertEquals("0x0", Web3jUtils.ethGetTransactionReceipt(delegator.getWeb3j(), tx).getStatus());

        // The terms screen's task for a key that has an identity keeps that identity's DID.
        TncActivity tnc = Robolectric.buildActivity(TncActivity.class).setup().get();
        // The task gets the address of a key that already has an identity; the alert it shows is
        // dismissed with its negative button before the next screen is read.
        new TncActivity.CreateMetaIdTask(tnc).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, address);
        press(alert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AuthMobileActivity.class.getName(), nextScreen(tnc).getComponent().getClassName());
        // The DID and mnemonic are unchanged after the task, so no new key was made.
        assertEquals(did, keys.getDid(context));
        assertEquals(mnemonic, keys.getManagementMnemonic(context));

        // Registering again with a DID stored skips the terms.
        SelectServiceActivity select = Robolectric.buildActivity(SelectServiceActivity.class).setup().get();
        // With a DID stored, the register button goes straight to mobile verification instead of
        // to the terms screen.
        tap(select, R.id.registerBtn);
        assertEquals(AuthMobileActivity.class.getName(), nextScreen(select).getComponent().getClassName());
    }

    @Test
    public void restoresTheIdentityOfAMnemonic() throws Exception {
        String did = signUp();
        String mnemonic = keys.getManagementMnemonic(context);
        // Only the local key store is cleared, while the on-chain identity stays, so the restore
        // can find the DID again from the mnemonic.
        keys.clear(context);

        // restoreScreen wraps the mnemonic in a backup encrypted under abcd1234, which is why the
        // same password is typed here.
        RestorePasswordActivity restore = restoreScreen(mnemonic);
        type(restore, R.id.password, "abcd1234");
        tap(restore, R.id.ok);
        // Two dialogs follow in order: the push prompt, declined with the negative button, then
        // the restore-finished notice, confirmed with the positive button; only after that is the
        // next screen started.
        Dialog push = alert();
        assertEquals(context.getString(R.string.push_popup_enable), message(push));
        press(push, DialogInterface.BUTTON_NEGATIVE);
        Dialog done = alert();
        assertEquals(context.getString(R.string.restore_finish), message(done));
        press(done, DialogInterface.BUTTON_POSITIVE);

        assertEquals(AuthMobileActivity.class.getName(), nextScreen(restore).getComponent().getClassName());
        assertEquals(did, keys.getDid(context));
        assertEquals(mnemonic, keys.getManagementMnemonic(context));
    }

    @Test
    public void aMnemonicWithoutAnIdentityIsNotRestored() throws Exception {
        // Sixteen random bytes give a valid 12-word mnemonic whose key was never registered, so no
        // identity exists for it.
        byte[] entropy = new byte[16];
        new SecureRandom().nextBytes(entropy);
        RestorePasswordActivity restore = restoreScreen(MnemonicUtils.generateMnemonic(entropy));
        type(restore, R.id.password, "abcd1234");
        tap(restore, R.id.ok);

        // The restore ends on the network error description and leaves no identity stored.
        assertEquals(context.getString(R.string.error_network_description), message(alert()));
        assertFalse(keys.hasIdentity(context));
    }

    @Test
    public void theDidSignerSignsEs256kThatTheChainKeyVerifies() throws Exception {
        String did = signUp();
        DidECDSASigner signer = keys.getECDSASigner(context);
        // The signer carries the stored DID and uses the management key id as its kid.
        assertEquals(did, signer.getDid());
        assertEquals(keys.getManagementKeyId(context), signer.getKid());

        // A presentation signed as RequestCredentialAuthActivity signs it.
        VerifiablePresentation vp = new VerifiablePresentation();
        vp.setHolder(java.net.URI.create(did));
        // The presentation is serialised and parsed again, so its header, claims and signature are
        // read as a receiver would read them.
        SignedJWT presentation = SignedJWT.parse(
                VerifiableSignedJWT.sign(vp, signer.getKid(), UUID.randomUUID().toString(), signer).serialize());
        assertEquals(JWSAlgorithm.ES256K, presentation.getHeader().getAlgorithm());
        assertEquals(did, presentation.getJWTClaimsSet().getIssuer());
        // The check uses the public key the backup server holds for this address, which verifierOf
        // turns into a secp256k1 verifier.
        assertTrue(presentation.verify(verifierOf((String) StandInControl.call(BACKUP, "signingKeyOf", keys.getAddress(context)))));

        // The backup server takes the withdrawal token AgreeVcDeleteActivity signs, and refuses
        // the same token signed by another key.
        assertEquals(200, BackupAPI.getInstance().backupVerificationAPIInfo.deleteBackup(token(signer)).execute().code());
        // A fresh secp256k1 key pair with no tie to the identity; token(other) still names the
        // stored DID and key id, so only the signature differs and the 401 comes from the key
        // alone.
        DidECDSASigner other = new DidECDSASigner(ECKeyUtils.toECPrivateKey(
                ECKeyUtils.generateSecp256k1ECKeyPair().getPrivateKey(), "secp256k1"));
        // BouncyCastle is set as the JCA provider for ES256K on secp256k1, the same provider
        // verifierOf sets on the verifier.
        other.getJCAContext().setProvider(new BouncyCastleProvider());
        assertEquals(401, BackupAPI.getInstance().backupVerificationAPIInfo.deleteBackup(token(other)).execute().code());
    }

    /** The restore screen for a backup of mnemonic under password "abcd1234". */
    private RestorePasswordActivity restoreScreen(String mnemonic) throws Exception {
        // The keystore is the PBE encryption of the mnemonic's UTF-8 bytes under abcd1234,
        // serialised with the app's Gson and handed over in the backup_data extra.
        String keystore = BPassApplication.gson.toJson(PBE.create("abcd1234", mnemonic.getBytes(StandardCharsets.UTF_8)));
        Intent intent = new Intent(context, RestorePasswordActivity.class)
                .putExtra("backup_data", new BackupResponseResultVo("abcd1234x", "phone", "", 0L, keystore));
        return open(RestorePasswordActivity.class, intent);
    }

    /** The withdrawal token of AgreeVcDeleteActivity, signed by signer, for the stored identity. */
    private String token(ECDSASigner signer) throws Exception {
        // The header names ES256K and the stored management key id, and the claims hold only the
        // stored DID as issuer and the current time; the signer passed in decides which key signs.
        SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.ES256K).keyID(keys.getManagementKeyId(context)).build(),
                new JWTClaimsSet.Builder().issuer(keys.getDid(context)).issueTime(new Date()).build());
        jwt.sign(signer);
        return jwt.serialize();
    }

    private static ECDSAVerifier verifierOf(String publicKey) throws Exception {
        // The hex must decode to 64 bytes: the first 32 are the x coordinate and the next 32 the y
        // coordinate of the secp256k1 point.
        byte[] xy = Numeric.hexStringToByteArray(publicKey);
        ECKey key = new ECKey.Builder(Curve.SECP256K1, Base64URL.encode(Arrays.copyOfRange(xy, 0, 32)),
                Base64URL.encode(Arrays.copyOfRange(xy, 32, 64))).build();
        ECDSAVerifier verifier = new ECDSAVerifier(key.toECPublicKey(new BouncyCastleProvider()));
        verifier.getJCAContext().setProvider(new BouncyCastleProvider());
        return verifier;
    }

    private static Bip32ECKeyPair keyOf(String mnemonic) {
        // The seed uses no passphrase and the key is derived along KeyManager.BIP44_META_PATH; the
        // registry-refusal check depends on this yielding the key the identity was created with.
        byte[] seed = MnemonicUtils.generateSeed(mnemonic, null);
        return Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), KeyManager.BIP44_META_PATH);
    }

    private IdentityRegistry registry() {
        // The registry is loaded with a non-signing transaction manager and a zero gas provider,
        // and the test only reads from it through getEIN.
        MetaDelegator delegator = new MetaDelegator();
        return IdentityRegistry.load(delegator.getAllServiceAddress().identityRegistry, delegator.getWeb3j(),
                new NotSignTransactionManager(delegator.getWeb3j()), new ZeroContractGasProvider());
    }
}
