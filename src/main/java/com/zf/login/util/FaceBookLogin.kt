/*
 * Signs a user in with Facebook, then trades the Facebook access token for a Firebase sign-in and
 * reports the result through a listener. The constructor registers a callback on the shared login
 * manager. login() starts the Facebook flow, and a successful result goes to
 * handleFacebookAccessToken, which shows a loading dialog, signs in to Firebase and builds a
 * ZfThridLoginResponse from the Firebase user. Callers must set the listener before calling
 * login() and must pass the activity's results to getCallbackManager(). logout() asks for
 * confirmation before clearing the Facebook session.
 */
package com.zf.login.util

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.zf.login.R
import unnamed.LoadingDialog as LoadDialog
import java.util.Arrays

class FaceBookLogin(private val activity: Activity) {

    /**
     * Created once in init and not reassigned afterwards. The Facebook SDK only delivers login
     * results after the host activity forwards its activity results to this manager.
     */
    private var callbackManager: CallbackManager?
    private var facebookListener: FacebookListener? = null
    private var loginManager: LoginManager? = null
    private val permissions = Arrays.asList("email", "public_profile")
    private var auth: FirebaseAuth? = null
    private var mDialog: LoadDialog? = null

    init {
        callbackManager = CallbackManager.Factory.create()
        getLoginManager()?.registerCallback(callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        // The Facebook user id is passed along next to the token so that the
                        // response built after the Firebase sign-in can carry it.
                        handleFacebookAccessToken(loginResult.accessToken, loginResult.accessToken.userId)
                    }

                    override fun onCancel() {
                        facebookListener?.facebookLoginCancel()
                    }

                    override fun onError(error: FacebookException) {
                        if (error is FacebookAuthorizationException) {
                            // A stale session is still present: log out and ask for a new login
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut()
                                facebookListener?.facebookLoginAgain()
                            } else {
                                // An authorization error with no current token has no session to
                                // clear, so it is reported as a plain failure.
                                facebookListener?.facebookLoginFail(error.message)
                            }
                        } else {
                            facebookListener?.facebookLoginFail(error.message)
                        }
                    }
                })

        auth = FirebaseAuth.getInstance()
        mDialog = LoadDialog(activity)
    }

    fun login() {
        // Nothing is returned here; the outcome arrives later through the callback registered in
        // init.
        getLoginManager()?.logInWithReadPermissions(activity, permissions)
    }

    fun logout() {
        val positiveButton = activity.resources.getString(R.string.com_facebook_loginview_log_out_action)
        val negativeButton = activity.resources.getString(R.string.com_facebook_loginview_cancel_action)
        val profile = Profile.getCurrentProfile()
        // If the profile has a name, for example "Ann", it is filled into the "logged in as"
        // format string; otherwise the generic Facebook message is shown.
        val message: String = if (profile != null && profile.name != null) String.format(activity.resources.getString(R.string.com_facebook_loginview_logged_in_as), profile.name) else activity.resources.getString(R.string.com_facebook_loginview_logged_in_using_facebook)
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(positiveButton) { dialogInterface, i ->
                    getLoginManager()?.logOut()
                }
                .setNegativeButton(negativeButton, null)
        // The cancel button has no handler, so it only closes the dialog; only the confirm button
        // logs out.
        builder.create().show()
    }

    private fun handleFacebookAccessToken(token: AccessToken, userId: String) {
        LogUtils.d("handleFacebookAccessToken:" + token)
        // The isShowing check keeps show() from being called on a dialog that is already visible.
        if (mDialog != null && !mDialog!!.isShowing) {
            mDialog!!.show()
        }
        val credential = FacebookAuthProvider.getCredential(token.token)
        // Because the completion listener is tied to the activity, the Tasks API drops it when the
        // activity stops.
        auth?.signInWithCredential(credential)
                ?.addOnCompleteListener(activity, OnCompleteListener<AuthResult> { task ->
                    if (mDialog != null && mDialog!!.isShowing) {
                        mDialog!!.dismiss()
                    }
                    if (task.isSuccessful) {
                        LogUtils.d("signInWithCredential:success")
                        val user: FirebaseUser? = auth?.currentUser
                        // The response is sent to the listener even when currentUser is null; in
                        // that case type and the other fields keep their defaults.
                        val data = ZfThridLoginResponse()
                        if (user != null) {
                            data.type = 2
                            // Each field is copied only when the value is non-empty, so missing
                            // data leaves the response's own default in place.
                            if (!TextUtils.isEmpty(userId)) {
                                data.userId = userId
                            }
                            if (!TextUtils.isEmpty(user.displayName)) {
                                data.name = user.displayName!!
                            }
                            if (user.photoUrl != null) {
                                data.photoUrl = user.photoUrl.toString()
                            }
                            if (!TextUtils.isEmpty(user.email)) {
                                data.email = user.email!!
                            }
                            if (!TextUtils.isEmpty(user.phoneNumber)) {
                                data.phone = user.phoneNumber!!
                            }

                        }
                        facebookListener?.facebookLoginSuccess(data)
                    } else {
                        LogUtils.d("signInWithCredential:failure", task.exception?.message)
                        facebookListener?.signInWithCredentialFail(task.exception!!)
                    }

                })
    }

    /**
     * Caches the LoginManager singleton the first time it is needed; later calls reuse the cached
     * reference.
     */
    private fun getLoginManager(): LoginManager? {
        if (loginManager == null) {
            loginManager = LoginManager.getInstance()
        }
        return loginManager
    }

    fun getCallbackManager(): CallbackManager? {
        return callbackManager
    }

    fun setFacebookListener(facebookListener: FacebookListener) {
        this.facebookListener = facebookListener
    }

    /**
     * Errors from the Facebook step go to facebookLoginFail, facebookLoginCancel or
     * facebookLoginAgain. The Firebase step ends in facebookLoginSuccess or
     * signInWithCredentialFail.
     */
    interface FacebookListener {
        fun facebookLoginSuccess(data: ZfThridLoginResponse)

        fun facebookLoginFail(message: String?)

        fun signInWithCredentialFail(e: Exception)

        fun facebookLoginCancel()

        fun facebookLoginAgain()
    }
}
