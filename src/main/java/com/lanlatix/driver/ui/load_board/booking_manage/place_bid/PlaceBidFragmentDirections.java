package com.lanlatix.driver.ui.load_board.booking_manage.place_bid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.lanlatix.driver.NavGraphDirections;
import com.lanlatix.driver.R;
import com.lanlatix.driver.data.load_board.model.request.CreateQuoteRequest;
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.ItemUI;
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model.PlaceBidLocationUI;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Directions from the place-bid screen: its action to the bid-changes screen, which takes the
 * locations, the items and the amount, and the graph's global action to the confirm-bid screen.
 */
public class PlaceBidFragmentDirections {
  private PlaceBidFragmentDirections() {
  }

  @NonNull
  public static ActionPlaceBidFragmentToConfirmBidChangesFragment actionPlaceBidFragmentToConfirmBidChangesFragment(
      @NonNull PlaceBidLocationUI[] locations, @NonNull ItemUI[] items, float amount) {
    return new ActionPlaceBidFragmentToConfirmBidChangesFragment(locations, items, amount);
  }

  @NonNull
  public static NavGraphDirections.OpenConfirmBidFragment openConfirmBidFragment(
      @NonNull CreateQuoteRequest request) {
    return NavGraphDirections.openConfirmBidFragment(request);
  }

  public static class ActionPlaceBidFragmentToConfirmBidChangesFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionPlaceBidFragmentToConfirmBidChangesFragment(@NonNull PlaceBidLocationUI[] locations,
        @NonNull ItemUI[] items, float amount) {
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
    @SuppressWarnings("unchecked")
    public ActionPlaceBidFragmentToConfirmBidChangesFragment setLocations(
        @NonNull PlaceBidLocationUI[] locations) {
      if (locations == null) {
        throw new IllegalArgumentException("Argument \"locations\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("locations", locations);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionPlaceBidFragmentToConfirmBidChangesFragment setItems(@NonNull ItemUI[] items) {
      if (items == null) {
        throw new IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("items", items);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public ActionPlaceBidFragmentToConfirmBidChangesFragment setAmount(float amount) {
      this.arguments.put("amount", amount);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Parcelable arrays and a float, read back by ConfirmBidChangesFragmentArgs.fromBundle.
      if (arguments.containsKey("locations")) {
        PlaceBidLocationUI[] locations = (PlaceBidLocationUI[]) arguments.get("locations");
        __result.putParcelableArray("locations", locations);
      }
      if (arguments.containsKey("items")) {
        ItemUI[] items = (ItemUI[]) arguments.get("items");
        __result.putParcelableArray("items", items);
      }
      if (arguments.containsKey("amount")) {
        float amount = (float) arguments.get("amount");
        __result.putFloat("amount", amount);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_placeBidFragment_to_confirmBidChangesFragment;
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

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionPlaceBidFragmentToConfirmBidChangesFragment that = (ActionPlaceBidFragmentToConfirmBidChangesFragment) object;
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
      if (getActionId() != that.getActionId()) {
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
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPlaceBidFragmentToConfirmBidChangesFragment(actionId=" + getActionId() + "){"
          + "locations=" + getLocations()
          + ", items=" + getItems()
          + ", amount=" + getAmount()
          + "}";
    }
  }
}
