package com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid_changes;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI;
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Navigation arguments for the bid-changes screen: the locations and items of the bid, both
 * required and non-null, and the amount entered on the place-bid screen.
 */
public class ConfirmBidChangesFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ConfirmBidChangesFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ConfirmBidChangesFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmBidChangesFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmBidChangesFragmentArgs result = new ConfirmBidChangesFragmentArgs();
    // Set before reading so that the array elements can be unparcelled.
    bundle.setClassLoader(ConfirmBidChangesFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("locations")) {
      PlaceBidLocationUI[] locations;
      // A Parcelable array comes back typed Parcelable[], so it is copied into an array of the
      // element type.
      Parcelable[] __array = bundle.getParcelableArray("locations");
      if (__array != null) {
        locations = new PlaceBidLocationUI[__array.length];
        System.arraycopy(__array, 0, locations, 0, __array.length);
      } else {
        locations = null;
      }
      if (locations == null) {
        throw new IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("locations", locations);
    } else {
      throw new IllegalArgumentException("Required argument \"locations\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("items")) {
      ItemUI[] items;
      Parcelable[] __array = bundle.getParcelableArray("items");
      if (__array != null) {
        items = new ItemUI[__array.length];
        System.arraycopy(__array, 0, items, 0, __array.length);
      } else {
        items = null;
      }
      if (items == null) {
        throw new IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("items", items);
    } else {
      throw new IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("amount")) {
      float amount;
      amount = bundle.getFloat("amount");
      result.arguments.put("amount", amount);
    } else {
      throw new IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmBidChangesFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConfirmBidChangesFragmentArgs result = new ConfirmBidChangesFragmentArgs();
    if (savedStateHandle.contains("locations")) {
      PlaceBidLocationUI[] locations;
      locations = savedStateHandle.get("locations");
      if (locations == null) {
        throw new IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("locations", locations);
    } else {
      throw new IllegalArgumentException("Required argument \"locations\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("items")) {
      ItemUI[] items;
      items = savedStateHandle.get("items");
      if (items == null) {
        throw new IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("items", items);
    } else {
      throw new IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("amount")) {
      float amount;
      amount = savedStateHandle.get("amount");
      result.arguments.put("amount", amount);
    } else {
      throw new IllegalArgumentException("Required argument \"amount\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public PlaceBidLocationUI[] getLocations() {
    return (PlaceBidLocationUI[]) arguments.get("locations");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ItemUI[] getItems() {
    return (ItemUI[]) arguments.get("items");
  }

  @SuppressWarnings("unchecked")
  public float getAmount() {
    return (float) arguments.get("amount");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle result = new Bundle();
    if (arguments.containsKey("locations")) {
      PlaceBidLocationUI[] locations = (PlaceBidLocationUI[]) arguments.get("locations");
      result.putParcelableArray("locations", locations);
    }
    if (arguments.containsKey("items")) {
      ItemUI[] items = (ItemUI[]) arguments.get("items");
      result.putParcelableArray("items", items);
    }
    if (arguments.containsKey("amount")) {
      float amount = (float) arguments.get("amount");
      result.putFloat("amount", amount);
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle result = new SavedStateHandle();
    if (arguments.containsKey("locations")) {
      PlaceBidLocationUI[] locations = (PlaceBidLocationUI[]) arguments.get("locations");
      result.set("locations", locations);
    }
    if (arguments.containsKey("items")) {
      ItemUI[] items = (ItemUI[]) arguments.get("items");
      result.set("items", items);
    }
    if (arguments.containsKey("amount")) {
      float amount = (float) arguments.get("amount");
      result.set("amount", amount);
    }
    return result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConfirmBidChangesFragmentArgs that = (ConfirmBidChangesFragmentArgs) object;
    if (arguments.containsKey("locations") != that.arguments.containsKey("locations")) {
      return false;
    }
    if (getLocations() != null ? !getLocations().equals(that.getLocations()) : that.getLocations() != null) {
      return false;
    }
    if (arguments.containsKey("items") != that.arguments.containsKey("items")) {
      return false;
    }
    if (getItems() != null ? !getItems().equals(that.getItems()) : that.getItems() != null) {
      return false;
    }
    if (arguments.containsKey("amount") != that.arguments.containsKey("amount")) {
      return false;
    }
    if (Float.compare(that.getAmount(), getAmount()) != 0) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + Arrays.hashCode(getLocations());
    result = 31 * result + Arrays.hashCode(getItems());
    result = 31 * result + Float.floatToIntBits(getAmount());
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmBidChangesFragmentArgs{"
        + "locations=" + getLocations()
        + ", items=" + getItems()
        + ", amount=" + getAmount()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(ConfirmBidChangesFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PlaceBidLocationUI[] locations, @NonNull ItemUI[] items, float amount) {
      if (locations == null) {
        throw new IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("locations", locations);
      if (items == null) {
        throw new IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("items", items);
      this.arguments.put("amount", amount);
    }

    @NonNull
    public ConfirmBidChangesFragmentArgs build() {
      ConfirmBidChangesFragmentArgs result = new ConfirmBidChangesFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setLocations(@NonNull PlaceBidLocationUI[] locations) {
      if (locations == null) {
        throw new IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("locations", locations);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setItems(@NonNull ItemUI[] items) {
      if (items == null) {
        throw new IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("items", items);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setAmount(float amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaceBidLocationUI[] getLocations() {
      return (PlaceBidLocationUI[]) arguments.get("locations");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ItemUI[] getItems() {
      return (ItemUI[]) arguments.get("items");
    }

    @SuppressWarnings("unchecked")
    public float getAmount() {
      return (float) arguments.get("amount");
    }
  }
}
