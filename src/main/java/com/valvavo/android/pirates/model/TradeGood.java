/*
 * Tracks one commodity's stock and prices at a location. It builds a localised description from
 * the commodity's origin and average price, and writes itself to a save file as one XML element.
 * Prices are stored as given; only setAmount clamps its value.
 */
package com.valvavo.android.pirates.model;

import com.valvavo.android.pirates.GameApplication;
import com.valvavo.android.resources.StringIds;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * 
 * Holds the amount, buy price and sell price of a good at a location.
 * 
 */
public class TradeGood {
	private Commodity good = null;
	private int amount = 0;		// How much is available for purchase.
	private int buyPrice = 0;	// How much player must pay
	private int sellPrice = 0;	// How much player will be paid
	private int supply = 0;		// Cleared when the port is plundered, burned or captured
	private int demand = 0;

	/**
	 * The amount is stored unchecked here, unlike in setAmount, so a negative value stays until
	 * the next set; both prices start at zero.
	 */
	public TradeGood(Commodity g, int amt) {
		this.good = g;
		this.amount = amt;
	}
	
	public TradeGood(Commodity g, int amt, int bp, int sp) {
		this.good = g;
		this.amount = amt;
		this.buyPrice = bp;
		this.sellPrice = sp;
	}
	
	/**
	 * Matching is left to the commodity, which compares the tag with its id.
	 */
	boolean hasTag(String tag) {
		return this.good.matchesId(tag);
	}

	public int getAmount() {
		return amount;
	}
	public int getBuyPrice() {
		return buyPrice;
	}
	public int getSellPrice() {
		return sellPrice;
	}
	public Commodity getGood() {
		return good;
	}
	public String describe() {
	    String name = "";
	    // Origin codes 1 to 5 each pick their own string resource; any other code falls to
	    // port_error, so a bad origin still yields text.
	    switch (good.getOrigin()) {
	        case 1: {
	            name = GameApplication.getInstance().getString(StringIds.port_value1);
	            break;
	        }
	        case 2: {
	            name = GameApplication.getInstance().getString(StringIds.port_value2);
                break;
	        }
            case 3: {
                name = GameApplication.getInstance().getString(StringIds.port_value3);
                break;
            }
            case 4: {
                name = GameApplication.getInstance().getString(StringIds.port_value4);
                break;
            }
            case 5: {
                name = GameApplication.getInstance().getString(StringIds.port_value5);
                break;
            }
            default: {
                name = GameApplication.getInstance().getString(StringIds.port_error);
                break;
            }
	    }
	    // The goods_description resource is filled with the origin text first and the average
	    // price second, as a decimal string.
	    return GameApplication.getInstance().getString(StringIds.goods_description,new Object[]{name,Integer.toString(good.averagePrice())});
	}
	
	public void setAmount(int amount) {
		this.amount = amount;
		// A zero or negative amount is stored as 0, so this setter never leaves a negative amount;
		// for example, setAmount(-3) stores 0.
		if (this.amount <= 0)
			this.amount = 0;
	}
	public void setBuyPrice(int buyPrice) {
		this.buyPrice = buyPrice;
	}
	public void setSellPrice(int sellPrice) {
		this.sellPrice = sellPrice;
	}
	public void setSupply(int supply) {
		this.supply = supply;
	}
	public void setDemand(int demand) {
		this.demand = demand;
	}
	/**
	 * Write TradeGood data to save file
	 * @param serializer XML Serializer to receive data
	 * @throws IOException if writing fails
	 */
	void writeXml(XmlSerializer serializer, String tag) throws IOException {
		// Writes one element named by the caller's tag, with id, name, amount, buyPrice and
		// sellPrice attributes; serializer errors reach the caller as IOException.
		serializer.startTag(null, tag);
		serializer.attribute(null,"id",this.good.getId());
		serializer.attribute(null,"name",this.good.getName());
		serializer.attribute(null, "amount", Integer.toString(this.amount));
		serializer.attribute(null, "buyPrice", Integer.toString(this.buyPrice));
		serializer.attribute(null, "sellPrice", Integer.toString(this.sellPrice));
		serializer.endTag(null, tag);
	}
	

}
