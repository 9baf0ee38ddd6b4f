/*
 * Carries the one required navigation argument for the confirm-bid screen: a CreateQuoteRequest
 * stored under the key "request". Instances come from a Bundle through fromBundle, from a
 * SavedStateHandle through fromSavedStateHandle, or from Builder. They can be written back with
 * toBundle or toSavedStateHandle. Every path that creates an instance rejects a missing or null
 * request, so getRequest can rely on the entry being set.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest;

import java.io.Serializable;
import java.util.HashMap;

public class ConfirmBidFragmentArgs implements NavArgs {
  /**
   * Raw map from argument name to value; its only key is "request", and equals and hashCode are
   * derived from it.
   */
  private final HashMap arguments = new HashMap();

  private ConfirmBidFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ConfirmBidFragmentArgs(HashMap argumentsMap) {
    // Copies the builder's entries so that later Builder calls do not change an instance that is
    // already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmBidFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmBidFragmentArgs result = new ConfirmBidFragmentArgs();
    // Set before reading so the Bundle can resolve CreateQuoteRequest's class when it unparcels
    // the stored value.
    bundle.setClassLoader(ConfirmBidFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("request")) {
      CreateQuoteRequest request;
      // Throws UnsupportedOperationException when CreateQuoteRequest is neither Parcelable nor
      // Serializable, because a Bundle could not hold it otherwise.
      if (Parcelable.class.isAssignableFrom(CreateQuoteRequest.class) || Serializable.class.isAssignableFrom(CreateQuoteRequest.class)) {
        request = (CreateQuoteRequest) bundle.get("request");
      } else {
        throw new UnsupportedOperationException(CreateQuoteRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("request", request);
    } else {
      // A missing key and a null value are separate failures, both reported as
      // IllegalArgumentException, with no default to fall back on.
      throw new IllegalArgumentException("Required argument \"request\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmBidFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConfirmBidFragmentArgs result = new ConfirmBidFragmentArgs();
    if (savedStateHandle.contains("request")) {
      CreateQuoteRequest request;
      // Unlike fromBundle, no Parcelable or Serializable check is made before this read.
      request = savedStateHandle.get("request");
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("request", request);
    } else {
      throw new IllegalArgumentException("Required argument \"request\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public CreateQuoteRequest getRequest() {
    return (CreateQuoteRequest) arguments.get("request");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    if (arguments.containsKey("request")) {
      CreateQuoteRequest request = (CreateQuoteRequest) arguments.get("request");
      // The null test sends a null value down the Parcelable branch, since casting null to
      // Parcelable succeeds. Serializable is used only when the type is not Parcelable, and a
      // missing key leaves the Bundle empty.
      if (Parcelable.class.isAssignableFrom(CreateQuoteRequest.class) || request == null) {
        result.putParcelable("request", (Parcelable) Parcelable.class.cast(request));
      } else if (Serializable.class.isAssignableFrom(CreateQuoteRequest.class)) {
        result.putSerializable("request", (Serializable) Serializable.class.cast(request));
      } else {
        throw new UnsupportedOperationException(CreateQuoteRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle result = new SavedStateHandle();
    if (arguments.containsKey("request")) {
      CreateQuoteRequest request = (CreateQuoteRequest) arguments.get("request");
      if (Parcelable.class.isAssignableFrom(CreateQuoteRequest.class) || request == null) {
        // Uses the same branch order as toBundle, so the value is stored under the same key and
        // type in both forms.
        result.set("request", (Parcelable) Parcelable.class.cast(request));
      } else if (Serializable.class.isAssignableFrom(CreateQuoteRequest.class)) {
        result.set("request", (Serializable) Serializable.class.cast(request));
      } else {
        throw new UnsupportedOperationException(CreateQuoteRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals this one.
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConfirmBidFragmentArgs that = (ConfirmBidFragmentArgs) object;
    // An entry holding null and an absent entry both make getRequest return null, so key presence
    // is compared first to tell them apart.
    if (arguments.containsKey("request") != that.arguments.containsKey("request")) {
      return false;
    }
    if (getRequest() != null ? !getRequest().equals(that.getRequest()) : that.getRequest() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starting from 1, a request whose hashCode is 5 gives 31 * 1 + 5 = 36, and a null request
    // gives 31.
    result = 31 * result + (getRequest() != null ? getRequest().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmBidFragmentArgs{"
        + "request=" + getRequest()
        + "}";
  }

  /**
   * Mutable counterpart used to create or change arguments before build; it keeps its own map,
   * separate from any built instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ConfirmBidFragmentArgs original) {
      // Starts from a copy of an existing instance's entries, so setRequest here leaves the
      // original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull CreateQuoteRequest request) {
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
    }


    @NonNull
    public ConfirmBidFragmentArgs build() {
      ConfirmBidFragmentArgs result = new ConfirmBidFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRequest(@NonNull CreateQuoteRequest request) {
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CreateQuoteRequest getRequest() {
      return (CreateQuoteRequest) arguments.get("request");
    }
  }
}
