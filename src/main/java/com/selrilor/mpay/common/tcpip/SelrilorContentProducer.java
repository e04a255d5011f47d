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
	
	public SelrilorContentProducer(){
		
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		
		// No charset is given, so the writer uses the platform default.
		OutputStreamWriter writer = new OutputStreamWriter(outstream);
		
		
		// The encoded text replaces the field, so getContent afterwards returns the encoded form.
		content = URLEncoder.encode(content);
		
		writer.write(content);
		
		System.out.println(writer.getEncoding());
		System.out.println(content);
		
		writer.flush();
		// Closing the writer also closes the stream passed in.
		writer.close();
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
