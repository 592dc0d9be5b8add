/*
 * Exposes Google Pay to React Native JavaScript. One call reports whether the device can pay.
 * Another builds a card payment request from a config map and a details map and shows the Google
 * Pay sheet. Each presentation gets its own request code, and the promise's resolve and reject
 * callbacks are parked in a map under that code until the Wallet task or a later activity result
 * settles them. The PaymentsClient is shared and is rebuilt whenever a call asks for a different
 * environment. Results go back as a map holding card info and the whole payment response as a JSON
 * string. Module teardown rejects anything still waiting.
 */
package me.ixberel

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Registered with React Native under the name returned by getName. Its fields are read and written
 * both from bridge calls and from Wallet task and activity callbacks.
 */
class GooglePayBridge(private val mReactContext: ReactApplicationContext) : ReactContextBaseJavaModule(mReactContext) {

    companion object {
        private const val TAG = "GooglePayBridge"
        /**
         * Base and restart value for per-request codes. The same code is passed to
         * startResolutionForResult and is matched again in onActivityResult.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    }

    /**
     * Shared client read by every Wallet call, so it must be built for the right environment
     * before checkIsReadyToPay or presentPaymentDataRequest runs.
     */
    private var paymentsClient: PaymentsClient? = null
    /**
     * Environment the current paymentsClient was built with. getOrCreatePaymentsClient compares
     * against it to decide whether to rebuild.
     */
    private var currentEnvironment: Int? = null
    /**
     * Kept so invalidate can remove the same listener instance that was added.
     */
    private var activityEventListener: ActivityEventListener? = null
    
    /**
     * Promise callbacks for one presentation, plus its creation time in milliseconds.
     */
    private data class PendingPayment(
        val resolver: ((WritableMap) -> Unit)?,
        val rejecter: ((String, String) -> Unit)?,
        val timestamp: Long = System.currentTimeMillis()
    )
    
    /**
     * Maps a request code to its waiting promise. Every settle path calls remove before invoking,
     * so each promise is resolved or rejected at most once. A late or repeated result for the same
     * code finds nothing.
     */
    private val pendingPayments = ConcurrentHashMap<Int, PendingPayment>()
    /**
     * Next code to hand out; presentGooglePay advances and wraps it.
     */
    private var nextRequestCode = LOAD_PAYMENT_DATA_REQUEST_CODE

    override fun getName(): String {
        return "GooglePayBridge"
    }

    /**
     * Registers the listener first so any activity result is seen. It then builds a
     * test-environment client so isGooglePayAvailable works before any presentation.
     */
    override fun initialize() {
        super.initialize()
        setupActivityEventListener()
        initializePaymentsClient()
    }

    /**
     * Unhooks the listener and rejects every waiting promise with MODULE_DESTROYED. A throwing
     * rejecter is logged and does not stop the rest. It then clears the map and drops the client.
     */
    override fun invalidate() {
        super.invalidate()
        
        activityEventListener?.let {
            mReactContext.removeActivityEventListener(it)
        }
        activityEventListener = null

        pendingPayments.values.forEach { pending ->
            try {
                pending.rejecter?.invoke("MODULE_DESTROYED", "GooglePayBridge module was destroyed")
            } catch (e: Exception) {
                Log.w(TAG, "Error rejecting pending payment on destroy", e)
            }
        }
        pendingPayments.clear()
        
        paymentsClient = null
    }

    @ReactMethod
    fun isGooglePayAvailable(promise: Promise) {
        try {
            checkIsReadyToPay { isReady ->
                promise.resolve(isReady)
            }
        } catch (e: Exception) {
            promise.reject("ERROR", "Failed to check Google Pay availability: ${e.message}")
        }
    }

    @ReactMethod
    fun presentGooglePay(config: ReadableMap, details: ReadableMap, promise: Promise) {
        try {
            if (!config.hasKey("gatewayMerchantId")) {
                promise.reject("INVALID_CONFIG", "gatewayMerchantId is required")
                return
            }
            if (!config.hasKey("supportedNetworks")) {
                promise.reject("INVALID_CONFIG", "supportedNetworks is required")
                return
            }
            if (!config.hasKey("currencyCode")) {
                promise.reject("INVALID_CONFIG", "currencyCode is required")
                return
            }
            if (!config.hasKey("allowedAuthMethods")) {
                promise.reject("INVALID_CONFIG", "allowedAuthMethods is required")
                return
            }
            if (!details.hasKey("totalPrice")) {
                promise.reject("INVALID_DETAILS", "totalPrice is required in details")
                return
            }

            // A missing environment key gives null, which mapEnvironment turns into the test
            // environment.
            val environment = if (config.hasKey("environment")) {
                config.getString("environment")
            } else {
                null
            }
            
            val environmentConstant = mapEnvironment(environment)
            Log.d(TAG, "🤖 Using environment from config: $environment -> $environmentConstant")
            
            // Must run before checkIsReadyToPay, which reads the shared client. Switching between
            // test and production here rebuilds that client.
            getOrCreatePaymentsClient(environmentConstant)

            // Request codes cycle back to the base value once they pass 10000
            val requestCode = nextRequestCode++
            if (nextRequestCode > 10000) {
                nextRequestCode = LOAD_PAYMENT_DATA_REQUEST_CODE
            }
            
            // Parked before the asynchronous readiness check so the task callbacks,
            // onActivityResult and invalidate can all find it by code.
            pendingPayments[requestCode] = PendingPayment(
                resolver = { result -> promise.resolve(result) },
                rejecter = { code, message -> promise.reject(code, message) }
            )

            checkIsReadyToPay { isReady ->
                if (!isReady) {
                    // Removed before rejecting so a later activity result or teardown cannot
                    // settle the same promise again.
                    pendingPayments.remove(requestCode)
                    promise.reject("GOOGLEPAY_NOT_AVAILABLE", "Google Pay is not available on this device")
                    return@checkIsReadyToPay
                }

                try {
                    val paymentDataRequestJson = buildPaymentDataRequest(config, details)
                    // The outcome of the launched sheet is settled from the Wallet task or from
                    // onActivityResult, not here.
                    presentPaymentDataRequest(paymentDataRequestJson, requestCode)
                } catch (e: Exception) {
                    pendingPayments.remove(requestCode)
                    promise.reject("ERROR", "Failed to build payment request: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error in presentGooglePay", e)
            promise.reject("ERROR", "Failed to present Google Pay: ${e.message}")
        }
    }

    /**
     * Starts in the test environment; presentGooglePay may replace it with a production client.
     */
    private fun initializePaymentsClient() {
        val defaultEnvironment = WalletConstants.ENVIRONMENT_TEST
        getOrCreatePaymentsClient(defaultEnvironment)
    }

    /**
     * Rebuilds only when there is no client or the environment differs. For example, a test call
     * followed by a production call creates a second client, and a further production call reuses
     * it.
     */
    private fun getOrCreatePaymentsClient(environment: Int): PaymentsClient {
        if (paymentsClient == null || currentEnvironment != environment) {
            Log.d(TAG, "🤖 Creating PaymentsClient with environment=$environment (was: $currentEnvironment)")
            val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(environment)
                .build()
            
            paymentsClient = Wallet.getPaymentsClient(mReactContext, walletOptions)
            currentEnvironment = environment
        }
        return paymentsClient!!
    }

    /**
     * Matching is case-insensitive: "live", "Prod" and "PRODUCTION" select production. Null and
     * every other value, including misspellings, select test.
     */
    private fun mapEnvironment(environment: String?): Int {
        return when (environment?.uppercase()) {
            "PRODUCTION", "LIVE", "PROD" -> WalletConstants.ENVIRONMENT_PRODUCTION
            else -> WalletConstants.ENVIRONMENT_TEST
        }
    }

    /**
     * Uppercases each entry and keeps only recognised networks, so ["visa", "Master Card", "JCB"]
     * gives [VISA, MASTERCARD]. Null entries are skipped and duplicates are kept. An empty result
     * falls back to VISA and MASTERCARD.
     */
    private fun mapSupportedNetworks(networks: ReadableArray?): List<String> {
        if (networks == null) {
            return listOf("VISA", "MASTERCARD")
        }

        val mappedNetworks = mutableListOf<String>()
        for (i in 0 until networks.size()) {
            val networkString = networks.getString(i)?.uppercase() ?: continue
            when (networkString) {
                "VISA" -> mappedNetworks.add("VISA")
                "MASTERCARD", "MASTER CARD" -> mappedNetworks.add("MASTERCARD")
                "AMEX", "AMERICAN EXPRESS" -> mappedNetworks.add("AMEX")
                "DISCOVER" -> mappedNetworks.add("DISCOVER")
            }
        }

        return mappedNetworks.ifEmpty { listOf("VISA", "MASTERCARD") }
    }

    /**
     * Keeps only PAN_ONLY and CRYPTOGRAM_3DS after uppercasing, so ["pan_only", "other"] gives
     * [PAN_ONLY]. Null input, or input with nothing valid, gives both methods.
     */
    private fun mapAllowedAuthMethods(authMethods: ReadableArray?): List<String> {
        if (authMethods == null) {
            return listOf("PAN_ONLY", "CRYPTOGRAM_3DS")
        }

        val mappedAuthMethods = mutableListOf<String>()
        for (i in 0 until authMethods.size()) {
            val authString = authMethods.getString(i)?.uppercase() ?: continue
            if (authString in listOf("PAN_ONLY", "CRYPTOGRAM_3DS")) {
                mappedAuthMethods.add(authString)
            }
        }

        return mappedAuthMethods.ifEmpty { listOf("PAN_ONLY", "CRYPTOGRAM_3DS") }
    }

    /**
     * Builds version 2.0 request JSON: one CARD method carrying the filtered auth methods and
     * networks, gateway tokenization, and a final total. It throws IllegalArgumentException for a
     * null gateway or merchant id, which the caller turns into a rejection.
     */
    private fun buildPaymentDataRequest(config: ReadableMap, details: ReadableMap): JSONObject {
        
        val gateway = config.getString("gateway") 
            ?: throw IllegalArgumentException("gateway is required in GooglePay config")

        val gatewayMerchantId = config.getString("gatewayMerchantId") 
            ?: throw IllegalArgumentException("gatewayMerchantId is required in GooglePay config")

        val googlePayMerchantId = config.getString("googlePayMerchantId") 
            ?: throw IllegalArgumentException("googlePayMerchantId is required in GooglePay config")

        // Falls back to SGD only when the key holds null, since presentGooglePay already required
        // the key to exist.
        val currencyCode = config.getString("currencyCode") ?: "SGD"
        val totalPrice = details.getDouble("totalPrice")
        val supportedNetworks = mapSupportedNetworks(config.getArray("supportedNetworks"))
        val allowedAuthMethods = mapAllowedAuthMethods(config.getArray("allowedAuthMethods"))

        Log.d(TAG, "🤖 buildPaymentDataRequest:")
        Log.d(TAG, "   gateway=$gateway")
        Log.d(TAG, "   googlePayMerchantId=$googlePayMerchantId (for Google Pay - pay.google.com/business)")
        Log.d(TAG, "   gatewayMerchantId=$gatewayMerchantId (for MyPay backend)")
        Log.d(TAG, "   currencyCode=$currencyCode")
        Log.d(TAG, "   totalPrice=$totalPrice")
        Log.d(TAG, "   networks=$supportedNetworks")
        Log.d(TAG, "   authMethods=$allowedAuthMethods")

        return JSONObject().apply {
            put("apiVersion", 2)
            put("apiVersionMinor", 0)

            put("merchantInfo", JSONObject().apply {
                put("merchantId", googlePayMerchantId)
            })
            Log.d(TAG, "🤖 PaymentDataRequest.merchantInfo.merchantId=$googlePayMerchantId")


            val paymentMethods = JSONArray().apply {
                put(JSONObject().apply {
                    put("type", "CARD")
                    put("parameters", JSONObject().apply {
                        put("allowedAuthMethods", JSONArray().apply {
                            allowedAuthMethods.forEach { put(it) }
                        })
                        put("allowedCardNetworks", JSONArray().apply {
                            supportedNetworks.forEach { put(it) }
                        })
                    })
                    // Asks Google Pay to issue a token for the named gateway and gateway merchant
                    // id.
                    put("tokenizationSpecification", JSONObject().apply {
                        put("type", "PAYMENT_GATEWAY")
                        put("parameters", JSONObject().apply {
                            put("gateway", gateway)
                            put("gatewayMerchantId", gatewayMerchantId)
                        })
                    })
                })
            }
            put("allowedPaymentMethods", paymentMethods)

            put("transactionInfo", JSONObject().apply {
                put("totalPriceStatus", "FINAL")
                // Formatted to two decimals, so 12.5 becomes "12.50" and 9.999 becomes "10.00".
                put("totalPrice", String.format(Locale.ROOT, "%.2f", totalPrice))
                put("currencyCode", currencyCode)
            })
        }
    }

    /**
     * Asks Wallet whether the device can pay with any of the four networks and both auth methods,
     * regardless of the config given to presentGooglePay. The callback runs when the task
     * completes. A null task result counts as false, and an ApiException or a request-building
     * error also reports false.
     */
    private fun checkIsReadyToPay(callback: (Boolean) -> Unit) {
        try {
            val isReadyToPayRequestJson = JSONObject().apply {
                put("apiVersion", 2)
                put("apiVersionMinor", 0)
                put("allowedPaymentMethods", JSONArray().apply {
                    put(JSONObject().apply {
                        put("type", "CARD")
                        put("parameters", JSONObject().apply {
                            put("allowedAuthMethods", JSONArray().apply {
                                put("PAN_ONLY")
                                put("CRYPTOGRAM_3DS")
                            })
                            put("allowedCardNetworks", JSONArray().apply {
                                put("VISA")
                                put("MASTERCARD")
                                put("AMEX")
                                put("DISCOVER")
                            })
                        })
                    })
                })
            }

            val isReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayRequestJson.toString())
            val task = paymentsClient?.isReadyToPay(isReadyToPayRequest)

            task?.addOnCompleteListener { task ->
                try {
                    // getResult rethrows a task failure as ApiException, which the catch below
                    // reports as false.
                    val result = task.getResult(ApiException::class.java)
                    callback(result ?: false)
                } catch (e: ApiException) {
                    Log.w(TAG, "isReadyToPay failed: ${e.message}")
                    callback(false)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error checking isReadyToPay: ${e.message}")
            callback(false)
        }
    }

    /**
     * Calls loadPaymentData and settles the parked promise from the task. A PaymentData result
     * goes to handlePaymentSuccess. A resolvable failure launches the Google Pay UI, whose outcome
     * comes back through onActivityResult under the same code. Any other failure rejects.
     */
    private fun presentPaymentDataRequest(requestJson: JSONObject, requestCode: Int) {
        try {
            Log.d(TAG, "🤖 Payment Data Request [$requestCode]: ${requestJson.toString(2)}")
            
            val paymentDataRequestJson = PaymentDataRequest.fromJson(requestJson.toString())

            Log.d(TAG, "🤖 PaymentDataRequest created successfully")
                
            val task = paymentsClient?.loadPaymentData(paymentDataRequestJson)
            Log.d(TAG, "🤖 loadPaymentData task initiated [$requestCode]")

            task?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    if (result != null) {
                        handlePaymentSuccess(result, requestCode)
                    } else {
                        pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "No payment data received")
                    }
                } else {
                    try {
                        val exception = task.exception
                        Log.e(TAG, "🤖 Payment failed [$requestCode]: ${exception?.message}")
                        Log.e(TAG, "🤖 Exception: ${task.exception}")
                        // Rethrown so the catch clauses below can branch on exception type.
                        // ResolvableApiException extends ApiException, so it must be caught first.
                        throw exception ?: Exception("Unknown error")
                    } catch (resolvable: ResolvableApiException) {
                        
                        Log.d(TAG, "🤖 ResolvableApiException: needs user resolution [$requestCode]")
                        try {
                            val activity = mReactContext.currentActivity
                            if (activity != null) {
                                Log.d(TAG, "🤖 Starting resolution for result [$requestCode]")
                                // The promise stays in the map here. handlePaymentDataResult
                                // settles it later, when the activity returns this request code.
                                resolvable.startResolutionForResult(activity, requestCode)
                            } else {
                                pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "Activity not available for resolution")
                            }
                        } catch (e: Exception) {
                            Log.e(TAG, "🤖 Error starting resolution [$requestCode]: ${e.message}")
                            pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "Failed to show Google Pay dialog: ${e.message}")
                        }
                    } catch (e: ApiException) {
                        Log.e(TAG, "🤖 ApiException [$requestCode] statusCode: ${e.statusCode}, message: ${e.message}")
                        // Removed once before branching so either rejection consumes the entry.
                        val pending = pendingPayments.remove(requestCode)
                        when (e.statusCode) {
                            // Status code 16 (CommonStatusCodes.CANCELED) is reported to JavaScript
                            // as USER_CANCELLED; any other code is passed through in the message.
                            16 -> {
                                pending?.rejecter?.invoke("USER_CANCELLED", "User cancelled Google Pay")
                            }
                            else -> {
                                pending?.rejecter?.invoke("GOOGLEPAY_ERROR", "Google Pay error: ${e.statusCode}: ${e.message}")
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "🤖 General Exception [$requestCode]: ${e.message}", e)
                        pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "Failed to process payment: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error presenting payment request [$requestCode]", e)
            pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "Failed to present Google Pay: ${e.message}")
        }
    }

    /**
     * Reacts only to request codes still in pendingPayments, so results for other activities and
     * for already-settled requests are ignored.
     */
    private fun setupActivityEventListener() {
        activityEventListener = object : ActivityEventListener {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
                if (pendingPayments.containsKey(requestCode)) {
                    handlePaymentDataResult(requestCode, resultCode, data)
                }
            }

            // Required by the interface; intents play no part in the payment flow.
            override fun onNewIntent(intent: Intent) {
                
            }
        }
        mReactContext.addActivityEventListener(activityEventListener)
    }

    /**
     * RESULT_OK with data goes to handlePaymentSuccess, and RESULT_OK without data rejects.
     * RESULT_CANCELED rejects as USER_CANCELLED. Any other code rejects with the code in the
     * message.
     */
    private fun handlePaymentDataResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                data?.let { intent ->
                    val result = PaymentData.getFromIntent(intent)
                    handlePaymentSuccess(result, requestCode)
                } ?: run {
                    pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "No intent data received")
                }
            }
            Activity.RESULT_CANCELED -> {
                pendingPayments.remove(requestCode)?.rejecter?.invoke("USER_CANCELLED", "User cancelled Google Pay")
            }
            else -> {
                pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "Unknown result code: $resultCode")
            }
        }
    }

    /**
     * Resolves the parked promise with cardInfo and paymentData. A null result rejects before any
     * parsing, and any exception during parsing rejects instead of resolving.
     */
    private fun handlePaymentSuccess(result: PaymentData?, requestCode: Int) {
        try {
            if (result == null) {
                pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "No payment data received")
                return
            }

            // Parsed once into a JSONObject that the logging, card-info and token steps below all
            // share.
            val paymentDataJson = result.toJson()
            val paymentData = JSONObject(paymentDataJson)

            Log.d(TAG, "✅ Google Pay response received [$requestCode]")
            Log.d(TAG, "   Checking protocol version in response...")
            
            // Diagnostic only: this block logs and never changes what is returned.
            val paymentMethodData = paymentData.optJSONObject("paymentMethodData")
            val tokenizationData = paymentMethodData?.optJSONObject("tokenizationData")?.optString("token")
            if (tokenizationData != null) {
                try {
                    val tokenJson = JSONObject(tokenizationData)
                    val protocolVersion = tokenJson.optString("protocolVersion", "UNKNOWN")
                    Log.d(TAG, "   ✅ ACTUAL protocolVersion from Google Pay: $protocolVersion")
                    Log.d(TAG, "   📝 This was requested via gatewayProtocolVersion in config")
                } catch (e: Exception) {
                    Log.d(TAG, "   Could not parse protocol version from token: ${e.message}")
                }
            }

            val cardInfo = extractCardInfo(paymentData)
            val paymentToken = extractPaymentToken(paymentData)

            val resultBundle = WritableNativeMap().apply {
                putMap("cardInfo", cardInfo)
                putString("paymentData", paymentToken)
            }

            // remove returns null if the request was already settled or the module was torn down;
            // in that case nothing is resolved.
            pendingPayments.remove(requestCode)?.resolver?.invoke(resultBundle)
        } catch (e: Exception) {
            Log.e(TAG, "Error handling payment success [$requestCode]", e)
            pendingPayments.remove(requestCode)?.rejecter?.invoke("ERROR", "Failed to extract payment data: ${e.message}")
        }
    }

    /**
     * Reads cardDetails and cardNetwork from paymentMethodData.info. It defaults to an empty
     * string and UNKNOWN when info or a field is absent.
     */
    private fun extractCardInfo(paymentData: JSONObject): WritableMap {
        return WritableNativeMap().apply {
            try {
                val paymentMethodData = paymentData.optJSONObject("paymentMethodData")
                val cardInfo = paymentMethodData?.optJSONObject("info")
                
                if (cardInfo != null) {
                    putString("cardDetails", cardInfo.optString("cardDetails", ""))
                    putString("cardNetwork", cardInfo.optString("cardNetwork", "UNKNOWN"))
                } else {
                    putString("cardDetails", "")
                    putString("cardNetwork", "UNKNOWN")
                }
            } catch (e: Exception) {
                Log.w(TAG, "Error extracting card info", e)
            }
        }
    }

    /**
     * Returns the whole response serialised back to a string, not only the token. It returns an
     * empty string if serialising throws.
     */
    private fun extractPaymentToken(paymentData: JSONObject): String {
        return try {
            paymentData.toString()
        } catch (e: Exception) {
            Log.w(TAG, "Error extracting payment token", e)
            ""
        }
    }
}
