/*
 * Holds the body of a flight search result as strings: counts, ticketType, begin and end names and
 * codes, oilFree and taxPrice, plus two lists of legs. The oneways and reversebacks fields carry
 * SelrilorXmlNode annotations that mark them as lists and give each one's item class and item
 * element name. ResponseSearchAirTicket refers to one instance through its result field.
 */
package com.selrilor.mpay.entity.xmlmapper.response;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.entity.BaseEntity;

import java.util.List;

/**
 * 查询航班信息
 *
 */
public class ResponseSearchAirTicketParam extends BaseEntity{
	/**
	 * flightCount and rtrFlightCount are separate strings. Nothing here keeps them equal to the
	 * sizes of oneways and reversebacks, so count the list entries when the exact number matters.
	 */
	private String flightCount;
	
	private String rtrFlightCount;
	
	private String ticketType;
	
	private String beginName;
    
    private String endName;

    private String beginCode;
    
    private String endCode;

    private String oilFree;

    private String taxPrice;
    

    /**
     * itemClass must keep matching the list's element type, ResponseOnewayParam. The annotation
     * and the generic type are declared separately, and the compiler does not tie them together.
     * Items are named "oneway". The field has no access modifier, so classes in this package can
     * reach it without the accessors.
     */
    @SelrilorXmlNode(isList = true, itemClass = ResponseOnewayParam.class, itemParamName = "oneway")
	List<ResponseOnewayParam> oneways;
    
    /**
     * The return legs follow the same pattern: itemClass must stay ResponseReversebackParam to
     * match the generic type, and items are named "reverseback".
     */
    @SelrilorXmlNode(isList = true, itemClass = ResponseReversebackParam.class, itemParamName = "reverseback")
	List<ResponseReversebackParam> reversebacks;
        
    /**
     * Returns the list itself, not a copy, so callers share it and can change it. It is null until
     * set.
     */
    public List<ResponseOnewayParam> getOneways() {
		return oneways;
	}

	public void setOneways(List<ResponseOnewayParam> oneways) {
		this.oneways = oneways;
	}

	public List<ResponseReversebackParam> getReversebacks() {
		return reversebacks;
	}

	public void setReversebacks(List<ResponseReversebackParam> reversebacks) {
		this.reversebacks = reversebacks;
	}

	public String getRtrFlightCount() {
		return rtrFlightCount;
	}

	public void setRtrFlightCount(String rtrFlightCount) {
		this.rtrFlightCount = rtrFlightCount;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getFlightCount() {
		return flightCount;
	}

	public void setFlightCount(String flightCount) {
		this.flightCount = flightCount;
	}
	public String getBeginName() {
		return beginName;
	}

	public void setBeginName(String beginName) {
		this.beginName = beginName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public String getBeginCode() {
        return beginCode;
    }

    public void setBeginCode(String beginCode) {
        this.beginCode = beginCode;
    }

    public String getEndCode() {
        return endCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public String getOilFree() {
        return oilFree;
    }

    public void setOilFree(String oilFree) {
        this.oilFree = oilFree;
    }

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }
}
