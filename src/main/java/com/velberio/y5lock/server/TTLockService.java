/*
 * Wraps each TTLock cloud endpoint in a static method that builds, but does not send, a Retrofit
 * Call from the proxies TTLockCloud supplies. Apart from userRegister and getAccessToken, every
 * method puts Config.TTLOCK_CLIENT_ID and SharedData.getAccessToken() before its own arguments.
 * Every method but getAccessToken ends with Utils.timestamp(). getAccessToken needs no stored
 * token, while the others read whatever SharedData holds at the moment they are invoked. Callers
 * execute or enqueue the returned Call and test its Response with isError.
 */
package com.velberio.y5lock.server;

import com.ttlock.bl.sdk.entity.LockData;
import com.ttlock.bl.sdk.util.DigitUtil;
import com.velberio.y5lock.Config;
import com.velberio.y5lock.helper.SharedData;
import com.velberio.y5lock.helper.Utils;
import com.velberio.y5lock.server.responses.BaseResponse;
import com.velberio.y5lock.server.responses.EkeyAuthorizeResponse;
import com.velberio.y5lock.server.responses.EkeyDeleteResponse;
import com.velberio.y5lock.server.responses.EkeyFreezeResponse;
import com.velberio.y5lock.server.responses.EkeySendResponse;
import com.velberio.y5lock.server.responses.EkeySyncDataResponse;
import com.velberio.y5lock.server.responses.EkeyUnauthorizeResponse;
import com.velberio.y5lock.server.responses.EkeyUnfreezeResponse;
import com.velberio.y5lock.server.responses.FingerprintAddResponse;
import com.velberio.y5lock.server.responses.FingerprintClearResponse;
import com.velberio.y5lock.server.responses.FingerprintDeleteResponse;
import com.velberio.y5lock.server.responses.FingerprintListResponse;
import com.velberio.y5lock.server.responses.GatewayDeleteResponse;
import com.velberio.y5lock.server.responses.GatewayIsInitSuccessResponse;
import com.velberio.y5lock.server.responses.GatewayListLockResponse;
import com.velberio.y5lock.server.responses.GatewayListResponse;
import com.velberio.y5lock.server.responses.ICCardAddResponse;
import com.velberio.y5lock.server.responses.ICCardClearResponse;
import com.velberio.y5lock.server.responses.ICCardDeleteResponse;
import com.velberio.y5lock.server.responses.ICCardListResponse;
import com.velberio.y5lock.server.responses.LockChangeAdminKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.LockChangeDeletePwdResponse;
import com.velberio.y5lock.server.responses.LockDetailResponse;
import com.velberio.y5lock.server.responses.LockInitializeResponse;
import com.velberio.y5lock.server.responses.LockKeyListResponse;
import com.velberio.y5lock.server.responses.LockListKeyboardPwdResponse;
import com.velberio.y5lock.server.responses.LockLockResponse;
import com.velberio.y5lock.server.responses.LockRenameResponse;
import com.velberio.y5lock.server.responses.LockUnlockResponse;
import com.velberio.y5lock.server.responses.LockUpdateSpecialValueResponse;
import com.velberio.y5lock.server.responses.Oauth2TokenResponse;
import com.velberio.y5lock.server.responses.PasscodeAddResponse;
import com.velberio.y5lock.server.responses.PasscodeDeleteResponse;
import com.velberio.y5lock.server.responses.PasscodeGetResponse;
import com.velberio.y5lock.server.responses.RecordListResponse;
import com.velberio.y5lock.server.responses.RecordUploadResponse;
import com.velberio.y5lock.server.responses.UserRegisterResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no state of its own. The access token and timestamp are read when a method is invoked, not
 * when the returned Call runs. A Call built before SharedData holds a new token still sends the
 * old token and the old timestamp, and so does a clone of it retried later.
 */
public class TTLockService {
    private static final String TAG = "TTLockService";

    /**
     * Only meaningful for a response whose body is a BaseResponse; a body of another type throws
     * a ClassCastException. A missing body, as an HTTP error status gives, or any errCode other
     * than 0 counts as an error.
     */
    public static boolean isError(Response<?> response) {
        BaseResponse body = (BaseResponse)response.body();
        return body == null || body.getErrCode() != 0;
    }

    /**
     * Takes no access token from SharedData, so it can be built before any token is stored. The
     * password goes through DigitUtil.getMD5 and is not sent as given.
     */
    public static Call<UserRegisterResponse> userRegister(String username, String password) {
        return TTLockCloud.getUserInterface().userRegister(
                Config.TTLOCK_CLIENT_ID,
                Config.TTLOCK_CLIENT_SECRET,
                username,
                DigitUtil.getMD5(password),
                Utils.timestamp()
        );
    }

    /**
     * The only method with no timestamp argument. Besides the client id, secret and username, it
     * sends two fixed string literals. The password passes through the same DigitUtil.getMD5 call
     * as in userRegister, so a given password yields the same value in both requests.
     */
    public static Call<Oauth2TokenResponse> getAccessToken(String username, String password) {
        return TTLockCloud.getOauth2Interface().getAccessToken(
                Config.TTLOCK_CLIENT_ID,
                Config.TTLOCK_CLIENT_SECRET,
                "password",
                username,
                DigitUtil.getMD5(password),
                "http://open.ttlock.com.cn"
        );
    }

    /**
     * data must not be null, because toJson and getLockName are called on it before any request
     * exists. The JSON form and the lock name go as two separate arguments.
     */
    public static Call<LockInitializeResponse> lockInitialize(LockData data) {
        return TTLockCloud.getLockInterface().lockInitialize(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                data.toJson(),
                data.getLockName(),
                Utils.timestamp()
        );
    }

    /**
     * date is passed through untouched as a long, so whatever unit and origin the caller uses
     * reaches the server as is; nothing is converted here.
     */
    public static Call<EkeySyncDataResponse> ekeySyncData(long date) {
        return TTLockCloud.getEkeyInterface().ekeySyncData(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                date,
                Utils.timestamp()
        );
    }

    /**
     * Parameter order here is pageNo, pageSize, lockId. lockListKeyboardPwd, iccardList and
     * fingerprintList take lockId first. All of these are ints, so swapping two arguments still
     * compiles and queries the wrong lock or page.
     */
    public static Call<LockKeyListResponse> lockListKey(int pageNo, int pageSize, int lockId) {
        return TTLockCloud.getLockInterface().lockListKey(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                pageNo,
                pageSize,
                lockId,
                Utils.timestamp()
        );
    }

    /**
     * recordType is forwarded as a String with no checking here; an empty value reaches the
     * interface unchanged.
     */
    public static Call<RecordUploadResponse> recordUpload(int lockId, String recordType) {
        return TTLockCloud.getRecordInterface().recordUpload(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                recordType,
                Utils.timestamp()
        );
    }

    /**
     * startDate and endDate go in that order, with no check here that start precedes end. The page
     * number and size follow them, then the timestamp.
     */
    public static Call<RecordListResponse> recordList(int lockId, long startDate, long endDate, int pageNo, int pageSize) {
        return TTLockCloud.getRecordInterface().recordList(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                startDate,
                endDate,
                pageNo,
                pageSize,
                Utils.timestamp()
        );
    }

    /**
     * Builds its Call from the lock interface, not the ekey one, and parses the body as
     * LockDetailResponse. isError casts that body to BaseResponse like any other.
     */
    public static Call<LockDetailResponse> lockDeleteAllKey(int lockId) {
        return TTLockCloud.getLockInterface().lockDeleteAllKey(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                Utils.timestamp()
        );
    }

    /**
     * name is sent as given; no trimming, empty check or length check happens here.
     */
    public static Call<LockRenameResponse> lockRename(int lockId, String name) {
        return TTLockCloud.getLockInterface().lockRename(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                name,
                Utils.timestamp()
        );
    }

    /**
     * Unlike userRegister and getAccessToken, this password is sent as given, without
     * DigitUtil.getMD5.
     */
    public static Call<LockChangeAdminKeyboardPwdResponse> lockChangeAdminKeyboardPwd(int lockId, String password) {
        return TTLockCloud.getLockInterface().lockChangeAdminKeyboardPwd(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                password,
                Utils.timestamp()
        );
    }

    /**
     * Same shape as lockChangeAdminKeyboardPwd and also sends the password unhashed; only the
     * interface method it reaches differs.
     */
    public static Call<LockChangeDeletePwdResponse> lockChangeDeletePwd(int lockId, String password) {
        return TTLockCloud.getLockInterface().lockChangeDeletePwd(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                password,
                Utils.timestamp()
        );
    }

    /**
     * Takes lockId before pageNo and pageSize, the reverse of lockListKey's order.
     */
    public static Call<LockListKeyboardPwdResponse> lockListKeyboardPwd(int lockId, int pageNo, int pageSize) {
        return TTLockCloud.getLockInterface().lockListKeyboardPwd(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                pageNo,
                pageSize,
                Utils.timestamp()
        );
    }

    /**
     * deleteType is forwarded as a bare int. iccardDelete and fingerprintDelete take the same trio
     * of lock id, item id and deleteType, in the same order.
     */
    public static Call<PasscodeDeleteResponse> passcodeDelete(int lockId, int keyboardPwdId, int deleteType) {
        return TTLockCloud.getPasscodeInterface().passcodeDelete(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                keyboardPwdId,
                deleteType,
                Utils.timestamp()
        );
    }

    /**
     * Names its page argument pageIndex rather than pageNo. It adds a name, a start date and an
     * end date after the page size, and all are forwarded in declaration order.
     */
    public static Call<PasscodeGetResponse> passcodeGet(int lockId, int pageIndex, int pageSize, String name, long startDate, long endDate) {
        return TTLockCloud.getPasscodeInterface().passcodeGet(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                pageIndex,
                pageSize,
                name,
                startDate,
                endDate,
                Utils.timestamp()
        );
    }

    /**
     * keyboardPwd comes before keyboardPwdName and both are Strings, so swapping them compiles.
     * addType is the last argument before the timestamp, as in iccardAdd.
     */
    public static Call<PasscodeAddResponse> passcodeAdd(int lockId, String keyboardPwd, String keyboardPwdName, long startDate, long endDate, int addType) {
        return TTLockCloud.getPasscodeInterface().passcodeAdd(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                keyboardPwd,
                keyboardPwdName,
                startDate,
                endDate,
                addType,
                Utils.timestamp()
        );
    }

    /**
     * Only builds the request. Nothing is sent until the caller executes or enqueues the Call, and
     * a clone of it resends the timestamp fixed here.
     */
    public static Call<LockUnlockResponse> lockUnlock(int lockId) {
        return TTLockCloud.getLockInterface().lockUnlock(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                Utils.timestamp()
        );
    }

    /**
     * Mirrors lockUnlock with the same lock id and timestamp arguments, but reaches the lock
     * interface's lockLock.
     */
    public static Call<LockLockResponse> lockLock(int lockId) {
        return TTLockCloud.getLockInterface().lockLock(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                Utils.timestamp()
        );
    }

    /**
     * gatewayNetMac is a String passed as given; no format check is made here.
     */
    public static Call<GatewayIsInitSuccessResponse> gatewayIsInitSuccess(String gatewayNetMac) {
        return TTLockCloud.getGatewayInterface().gatewayIsInitSuccess(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                gatewayNetMac,
                Utils.timestamp()
        );
    }

    /**
     * Takes no lock or gateway id, only pageNo and pageSize besides the shared client id, token
     * and timestamp.
     */
    public static Call<GatewayListResponse> gatewayList(int pageNo, int pageSize) {
        return TTLockCloud.getGatewayInterface().gatewayList(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                pageNo,
                pageSize,
                Utils.timestamp()
        );
    }

    /**
     * gatewayId is the only argument besides client id, token and timestamp.
     */
    public static Call<GatewayDeleteResponse> gatewayDelete(int gatewayId) {
        return TTLockCloud.getGatewayInterface().gatewayDelete(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                gatewayId,
                Utils.timestamp()
        );
    }

    /**
     * Takes exactly the same arguments as gatewayDelete, so only the method name decides which
     * gateway operation the Call performs.
     */
    public static Call<GatewayListLockResponse> gatewayListLock(int gatewayId) {
        return TTLockCloud.getGatewayInterface().gatewayListLock(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                gatewayId,
                Utils.timestamp()
        );
    }

    /**
     * receiverUsername comes before the two dates and keyName after them. remoteEnable is an int
     * forwarded unchanged, with no range check here.
     */
    public static Call<EkeySendResponse> ekeySend(int lockId, String receiverUsername, long startDate, long endDate, String keyName, int remoteEnable) {
        return TTLockCloud.getEkeyInterface().ekeySend(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                receiverUsername,
                startDate,
                endDate,
                keyName,
                remoteEnable,
                Utils.timestamp()
        );
    }

    /**
     * Needs both lockId and keyId, unlike ekeyFreeze, ekeyUnfreeze and ekeyDelete, which send the
     * key id alone.
     */
    public static Call<EkeyAuthorizeResponse> ekeyAuthorize(int lockId, int keyId) {
        return TTLockCloud.getEkeyInterface().ekeyAuthorize(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                keyId,
                Utils.timestamp()
        );
    }

    /**
     * Same arguments, in the same order, as ekeyAuthorize.
     */
    public static Call<EkeyUnauthorizeResponse> ekeyUnauthorize(int lockId, int keyId) {
        return TTLockCloud.getEkeyInterface().ekeyUnauthorize(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                keyId,
                Utils.timestamp()
        );
    }

    /**
     * The key id alone identifies the key here; no lock id is sent.
     */
    public static Call<EkeyFreezeResponse> ekeyFreeze(int keyId) {
        return TTLockCloud.getEkeyInterface().ekeyFreeze(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                keyId,
                Utils.timestamp()
        );
    }

    /**
     * Same single keyId argument as ekeyFreeze.
     */
    public static Call<EkeyUnfreezeResponse> ekeyUnfreeze(int keyId) {
        return TTLockCloud.getEkeyInterface().ekeyUnfreeze(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                keyId,
                Utils.timestamp()
        );
    }

    /**
     * Like ekeyFreeze and ekeyUnfreeze, this sends only keyId, so a wrong id is not caught by any
     * lock id here.
     */
    public static Call<EkeyDeleteResponse> ekeyDelete(int keyId) {
        return TTLockCloud.getEkeyInterface().ekeyDelete(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                keyId,
                Utils.timestamp()
        );
    }

    /**
     * specialValue is forwarded as a plain int; this class neither builds nor decodes it.
     */
    public static Call<LockUpdateSpecialValueResponse> lockUpdateSpecialValue(int lockId, int specialValue) {
        return TTLockCloud.getLockInterface().lockUpdateSpecialValue(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                specialValue,
                Utils.timestamp()
        );
    }

    /**
     * Uses the same lockId, pageNo, pageSize order as lockListKeyboardPwd and fingerprintList.
     */
    public static Call<ICCardListResponse> iccardList(int lockId, int pageNo, int pageSize) {
        return TTLockCloud.getICCardInterface().iccardList(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                pageNo,
                pageSize,
                Utils.timestamp()
        );
    }

    /**
     * cardNumber is a String, so leading zeros and numbers too long for an int or long reach the
     * server unchanged. addType is last before the timestamp, as in passcodeAdd.
     */
    public static Call<ICCardAddResponse> iccardAdd(int lockId, String cardNumber, String cardName, long startDate, long endDate, int addType) {
        return TTLockCloud.getICCardInterface().iccardAdd(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                cardNumber,
                cardName,
                startDate,
                endDate,
                addType,
                Utils.timestamp()
        );
    }

    /**
     * Same argument pattern as passcodeDelete, with cardId in the item-id place.
     */
    public static Call<ICCardDeleteResponse> iccardDelete(int lockId, int cardId, int deleteType) {
        return TTLockCloud.getICCardInterface().iccardDelete(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                cardId,
                deleteType,
                Utils.timestamp()
        );
    }

    /**
     * Sends only the lock id besides the shared arguments; fingerprintClear has the same shape.
     */
    public static Call<ICCardClearResponse> iccardClear(int lockId) {
        return TTLockCloud.getICCardInterface().iccardClear(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                Utils.timestamp()
        );
    }

    /**
     * Same lockId, pageNo, pageSize order as iccardList.
     */
    public static Call<FingerprintListResponse> fingerprintList(int lockId, int pageNo, int pageSize) {
        return TTLockCloud.getFingerprintInterface().fingerprintList(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                pageNo,
                pageSize,
                Utils.timestamp()
        );
    }

    /**
     * Unlike iccardAdd and passcodeAdd, it takes no addType. fingerprintNumber is a String, so its
     * digits pass unchanged, as cardNumber's do.
     */
    public static Call<FingerprintAddResponse> fingerprintAdd(int lockId, String fingerprintNumber, String fingerprintName, long startDate, long endDate) {
        return TTLockCloud.getFingerprintInterface().fingerprintAdd(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                fingerprintNumber,
                fingerprintName,
                startDate,
                endDate,
                Utils.timestamp()
        );
    }

    /**
     * Same argument pattern as iccardDelete, with fingerprintId in the item-id place.
     */
    public static Call<FingerprintDeleteResponse> fingerprintDelete(int lockId, int fingerprintId, int deleteType) {
        return TTLockCloud.getFingerprintInterface().fingerprintDelete(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                fingerprintId,
                deleteType,
                Utils.timestamp()
        );
    }

    /**
     * Like iccardClear, takes only the lock id besides client id, token and timestamp.
     */
    public static Call<FingerprintClearResponse> fingerprintClear(int lockId) {
        return TTLockCloud.getFingerprintInterface().fingerprintClear(
                Config.TTLOCK_CLIENT_ID,
                SharedData.getAccessToken(),
                lockId,
                Utils.timestamp()
        );
    }
}
