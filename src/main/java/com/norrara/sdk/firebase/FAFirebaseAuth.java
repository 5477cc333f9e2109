/*
 * Makes sure a Firebase user exists when the object is built, by reusing the current user or
 * starting an anonymous sign-in. The sign-in is not awaited, so the constructor returns before it
 * finishes. Its outcome, success with the user id or failure, is only logged.
 */
package com.norrara.sdk.firebase;

import androidx.annotation.NonNull;

import com.norrara.sdk.concurrent.ListenableFuturePool;
import com.norrara.sdk.log.LogF;
import com.norrara.sdk.utils.AppTag;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class FAFirebaseAuth {
    private static final String TAG = AppTag.getAppTag();

    private FirebaseAuth fAuth;

    public FAFirebaseAuth() {
        LogF.i(TAG, "CONSTRUCTOR");

        fAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = fAuth.getCurrentUser();

        if(currentUser == null){
            fAuth.signInAnonymously()
                    .addOnCompleteListener(ListenableFuturePool.get(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            if(task.isSuccessful()){
                                LogF.i(TAG, "Successfully create anom user");
                                LogF.i(TAG, "USERID: " + task.getResult().getUser().getUid());
                            } else {
                                LogF.i(TAG, "failed to create user");
                            }

                        }
                    });
        } else {
            LogF.i(TAG, "FirebaseUser already exists: " + currentUser.getUid() );
        }
    }
}
