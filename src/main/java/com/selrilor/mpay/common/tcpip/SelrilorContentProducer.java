/*
 * Writes a stored string as a URL-encoded request body each time an HTTP entity asks for it.
 * Content is set through the constructor or setContent before the entity writes.
 */
package com.selrilor.mpay.common.tcpip;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URLEncoder;

import org.apache.http.entity.ContentProducer;

public class SelrilorContentProducer implements ContentProducer {

	private String content;
	
	public SelrilorContentProducer(String content){
		this.content = content;
	}
	
	/**
	 * Leaves content unset, so setContent must be called before writeTo.
	 */
	public SelrilorContentProducer(){
		
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		
		// The writer uses the platform default charset, which getEncoding prints below; after URL
		// encoding the text is plain ASCII.
		OutputStreamWriter writer = new OutputStreamWriter(outstream);
		
		
		// The field keeps the plain text, so every write (a retry too) sends the same body.
		String encoded = URLEncoder.encode(content);
		
		writer.write(encoded);
		
		System.out.println(writer.getEncoding());
		System.out.println(encoded);
		
		writer.flush();
		// Closing the writer also closes the stream the entity passed in.
		writer.close();
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
