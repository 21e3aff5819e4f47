/*
 * Coroutine body that closes the audio preview: it dismisses the optional dialog, navigates up
 * when the preview has a NavController, and finally dismisses the preview fragment itself. create
 * and invoke follow the usual suspend-lambda pattern of copying the captured dialog and preview
 * into a new instance and running it with Unit.
 */
package app.media.preview;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import androidx.navigation.NavController;
import androidx.fragment.app.DialogFragment;
import app.logging.AppLogger;
import com.bumptech.glide.UiUtils;
import secret.calculator.vault.ui.previews.AudioPreview;

public final class AudioDismissJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Dialog dialog;
   public final AudioPreview preview;

   public AudioDismissJob(Dialog dialog, AudioPreview preview, Continuation continuation) {
      super(2, continuation);
      this.dialog = dialog;
      this.preview = preview;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new AudioDismissJob(this.dialog, this.preview, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((AudioDismissJob)create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      AppLogger.throwOnFailure(result);
      Dialog dialog = this.dialog;
      // A null dialog is simply skipped.
      if (dialog != null) {
         dialog.dismiss();
      }
      DialogFragment preview = this.preview;
      NavController navigation = UiUtils.navController(preview);
      // navigateUp runs before the fragment is dismissed, and only when UiUtils.navController
      // found a controller for the preview.
      if (navigation != null) {
         navigation.navigateUp();
      }
      // Runs unconditionally, so preview must not be null.
      preview.dismiss();
      return Unit.INSTANCE;
   }
}
