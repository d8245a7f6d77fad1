/*
 * Holds one DTU group as plain data: an ID, a type, private data, a primary index, a count and the
 * ordered terminal IDs; AdminImpl's group lookups return arrays of these.
 */
package auth.admin;

import java.io.PrintWriter;

public class UTDtuGroup
{
	public static final String MULTIHEAD_GROUP_TYPE = "MULTIHEAD";
	public static final String MULTIHEAD_DATA_TYPE  = "MULTIHEAD";

	/**
	 * Package-private fields with no link kept between nDtus and dtuCIDs.length; each setter
	 * changes only its own field.
	 */
	String	dtuGroupID;
	String	dtuGroupType;		/* use XX_TYPE strings */
	String	privateData;
	int		primaryIdx;
	int		nDtus;
	String	[] dtuCIDs;

	public UTDtuGroup()
		{
		}

	/**
	 * Stores the given array reference itself, unlike setDtuCIDs, which copies it.
	 */
	public UTDtuGroup ( String dtuGroupID, String dtuGroupType, String privateData,
			int primaryIdx, int nDtus, String [] dtuCIDs)
		{
		this();
		this.dtuGroupID = dtuGroupID;
		this.dtuGroupType = dtuGroupType;
		this.privateData = privateData;
		this.primaryIdx = primaryIdx;
		this.nDtus = nDtus;
		this.dtuCIDs = dtuCIDs;
		}

	public String 	getDtuGroupID()
		{ return dtuGroupID; }
	public String 	getDtuGroupType()
		{ return dtuGroupType; }
	public String 	getPrivateData()
		{ return privateData; }
	public int 	getPrimaryIdx()
		{ return primaryIdx; }
	public int 	getNDtus()
		{ return nDtus; }
	public String [] 	getDtuCIDs()
		{ return dtuCIDs; }

	public void setDtuGroupID( String dtuGroupID)
		{ this.dtuGroupID = dtuGroupID; }
	public void setDtuGroupType( String dtuGroupType)
		{ this.dtuGroupType = dtuGroupType; }
	public void setPrivateData( String privateData)
		{ this.privateData = privateData; }
	public void setPrimaryIdx( int primaryIdx)
		{ this.primaryIdx = primaryIdx; }
	public void setNDtus( int nDtus)
		{ this.nDtus = nDtus; }
	/**
	 * Copies the elements into a new array, so later changes to the caller's array do not show
	 * here; a null cids throws NullPointerException, and nDtus is left unchanged.
	 */
	public void setDtuCIDs( String [] cids)
	{
		this.dtuCIDs = new String[cids.length];
		for (int i=0; i<cids.length; i++)
			this.dtuCIDs[i] = cids[i];
	}

	public String toString()
		{
			StringBuffer sb = new StringBuffer(
					"  dtuGroupID\t  = "+dtuGroupID+"\n"+
					"  dtuGroupType\t  = "+dtuGroupType+"\n"+
					"  privateData\t  = "+privateData+"\n"+
					"  primaryIdx\t  = "+primaryIdx+"\n"+
					"  nDtus\t      = "+nDtus+"\n" );

			// Prints every element of dtuCIDs, whatever nDtus holds, and none while it is unset.
			for (int i=0; dtuCIDs != null && i<dtuCIDs.length; i++)
				sb.append( "  dtuCIDs["+i+"] = "+dtuCIDs[i]+"\n");
			return ( sb.toString() );
		}

	/**
	 * Checks only the first nDtus entries, so with dtuCIDs {"a","b"} and nDtus 2, "b" gives 1 and
	 * "c" gives -1; if nDtus exceeds the array length, the scan throws.
	 */
	public int getTerminalIndex( String itemID)
		{
		for (int i=0; i<nDtus; i++)
			{
			if ( dtuCIDs[i].equals( itemID))
				return i;
			}
		return -1;
		}

	public void printTo(PrintWriter o)
	{
		o.print(this.toString());
	}

 } /* UTDtuGroup */
