/*
 * Maps event names to handlers that cast the target object to OverlayGlLayer and call one of its
 * two reactions, and hands those maps plus an init handler out through the EventAccessorInterface
 * getters. Five events are registered for synchronous dispatch, while the main-thread and
 * worker-thread maps stay empty. The init handler checks which of the same events the event set
 * flags and fires each reaction at most once.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $OverlayGlLayer_EventAccessor implements EventAccessorInterface {

  /**
   * Static, so one map is shared by every instance; the TreeMap keeps the "Settings.EVENT" keys
   * sorted by name.
   */
  private static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();

  private static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  private static Call initCall;

  static {
    // Export completion, backdrop change and state revert invalidate the cache, whereas blend mode
    // and intensity only request a render.
    synchronyCalls.put("EditorSaveState.EXPORT_DONE", (eventSet, rawObject, eventName) -> {
      OverlayGlLayer object = (OverlayGlLayer) rawObject;
      object.onCacheInvalidEvent();
    });
    synchronyCalls.put("OverlaySettings.BACKDROP", (eventSet, rawObject, eventName) -> {
      OverlayGlLayer object = (OverlayGlLayer) rawObject;
      object.onCacheInvalidEvent();
    });
    synchronyCalls.put("OverlaySettings.BLEND_MODE", (eventSet, rawObject, eventName) -> {
      OverlayGlLayer object = (OverlayGlLayer) rawObject;
      object.onRenderNeededEvent();
    });
    synchronyCalls.put("OverlaySettings.INTENSITY", (eventSet, rawObject, eventName) -> {
      OverlayGlLayer object = (OverlayGlLayer) rawObject;
      object.onRenderNeededEvent();
    });
    synchronyCalls.put("OverlaySettings.STATE_REVERTED", (eventSet, rawObject, eventName) -> {
      OverlayGlLayer object = (OverlayGlLayer) rawObject;
      object.onCacheInvalidEvent();
    });

    // The five names fold into two OR tests, so if INTENSITY and BLEND_MODE are both flagged,
    // onRenderNeededEvent still runs once; the render test runs before the cache test.
    initCall = (eventSet, rawObject, eventName) -> {
      OverlayGlLayer object = (OverlayGlLayer) rawObject;
      if (eventSet.hasInitCall("OverlaySettings.INTENSITY") || eventSet.hasInitCall("OverlaySettings.BLEND_MODE")) {
        object.onRenderNeededEvent();
      }
      if (eventSet.hasInitCall("OverlaySettings.STATE_REVERTED") || eventSet.hasInitCall("OverlaySettings.BACKDROP") || eventSet.hasInitCall("EditorSaveState.EXPORT_DONE")) {
        object.onCacheInvalidEvent();
      }
    };
  }
  @NonNull
  @Override
  public Map<String, Call> getSynchronyCalls() {
    // Returns the static map itself rather than a copy, so every caller sees the same entries.
    return synchronyCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @NonNull
  @Override
  public Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @NonNull
  @Override
  public Call getInitCall() {
    return initCall;
  }
}
