package com.lanlatix.driver;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Directions for the global actions of nav_graph. openConfirmBidFragment goes to the confirm-bid
 * screen from any destination of the graph, carrying the required "request" argument.
 */
public class NavGraphDirections {
  private NavGraphDirections() {
  }

  @NonNull
  public static OpenConfirmBidFragment openConfirmBidFragment(@NonNull CreateQuoteRequest request) {
    return new OpenConfirmBidFragment(request);
  }

  public static class OpenConfirmBidFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private OpenConfirmBidFragment(@NonNull CreateQuoteRequest request) {
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public OpenConfirmBidFragment setRequest(@NonNull CreateQuoteRequest request) {
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Written the same way ConfirmBidFragmentArgs.toBundle writes it, so fromBundle reads it back.
      if (arguments.containsKey("request")) {
        CreateQuoteRequest request = (CreateQuoteRequest) arguments.get("request");
        if (Parcelable.class.isAssignableFrom(CreateQuoteRequest.class) || request == null) {
          __result.putParcelable("request", Parcelable.class.cast(request));
        } else if (Serializable.class.isAssignableFrom(CreateQuoteRequest.class)) {
          __result.putSerializable("request", Serializable.class.cast(request));
        } else {
          throw new UnsupportedOperationException(CreateQuoteRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.openConfirmBidFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public CreateQuoteRequest getRequest() {
      return (CreateQuoteRequest) arguments.get("request");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      OpenConfirmBidFragment that = (OpenConfirmBidFragment) object;
      if (arguments.containsKey("request") != that.arguments.containsKey("request")) {
        return false;
      }
      if (getRequest() != null ? !getRequest().equals(that.getRequest()) : that.getRequest() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getRequest() != null ? getRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "OpenConfirmBidFragment(actionId=" + getActionId() + "){"
          + "request=" + getRequest()
          + "}";
    }
  }
}
