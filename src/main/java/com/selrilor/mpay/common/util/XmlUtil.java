/*
 * Converts between XML text and entity objects or string maps, and reads and writes XML files.
 * Entity to XML walks fields through ReflectUtil.getField and builds a dom4j tree. XML to entity
 * parses with a DOM builder that has external entities turned off, then fills an instance
 * recursively by matching element names to field parameter names. Map conversions use Android's
 * XmlSerializer and XmlPullParser and depend on fixed element depths, with an optional wrapper
 * root whose presence comes from PropertiesConstant. Errors are logged or printed rather than
 * thrown, so callers get null or a partly built result.
 */
package com.selrilor.mpay.common.util;

import android.util.Log;
import android.util.Xml;

import com.selrilor.mpay.common.annotation.SelrilorXmlNode;
import com.selrilor.mpay.common.constants.PropertiesConstant;
import com.selrilor.mpay.entity.BaseEntity;
import com.selrilor.mpay.entity.FieldProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * xml工具类
 */
public class XmlUtil {
	/**
	 * Log tag for the errors this class reports through android.util.Log.
	 */
	private static final String TAG = XmlUtil.class.getName();

	/**
	 * Name of the optional wrapper element written around map XML; when reading, it is skipped by
	 * lowering the depth.
	 */
	private static final String ROOT = "root";
	
	/**
	 * Pull-parser depths count from 1 at the document element and are measured as if no wrapper
	 * were present: a single map's entries sit at depth 2, a list's items at depth 2 and their
	 * entries at depth 3.
	 */
	private static final int ROOT_NODE_DEPTH = 1;
	private static final int PROPERTIES_DEPTH = 2;
	private static final int LIST_DEPTH = 2;
	private static final int LIST_PROPERTIES_DEPTH = 3;

	/**
	 * java对象转为xml字符串，根节点名称为java对象的类名，若类上有 SelrilorXmlNode 注解且 rootName 不为空则使用该名称
	 * 
	 * @param entity
	 *            java实体对象，必须继承于
	 *            {@link com.selrilor.mpay.entity.BaseEntity}
	 * @return xml字符串
	 */
	@SuppressWarnings("unused")
	public static <T extends BaseEntity> String parseEntityToXml(T entity) {
		// 获取根节点名称
		String rootName = getRootName(entity);
		// For a class PayInfo with no non-empty rootName, the name passed on is PayInfo, which the
		// overload below writes as the element payInfo.
		return parseEntityToXml(entity, rootName);
	}

	/**
	 * java对象转为xml字符串，根节点名称为传入名称（首字母小写）
	 * 
	 * @param entityName
	 *            根节点名称
	 */
	@SuppressWarnings("unused")
	public static <T extends BaseEntity> String parseEntityToXml(T entity,
			String entityName) {
		StringWriter xmlWriter = new StringWriter();
		try {
			Document doc = DocumentHelper.createDocument(); // xml文档
			doc.setXMLEncoding("UTF-8");
			Element root = doc.addElement(StringUtil.toLowerFirstLetter(entityName)); // 生成根节点
			// convertToXml adds the entity's attributes, child elements and text under the root.
			convertToXml(entity, entityName, root);

			// 写xml到输出流
			OutputFormat outputFormat = new OutputFormat();
			// No indentation but newlines between elements, so parsing this output back meets
			// whitespace text nodes between items, which convertXmlNodeToObject skips for lists.
			outputFormat.setEncoding("utf-8");
			outputFormat.setIndent(false);
			outputFormat.setNewlines(true);
			outputFormat.setTrimText(true);
			XMLWriter output = new XMLWriter(
					xmlWriter, outputFormat);
			output.write(doc);
			output.close();
		} catch (IOException e) {
			// On a write failure, whatever was written so far, possibly empty, is still returned.
			Log.e(TAG, e.getMessage());
		}

		return xmlWriter.toString();
	}

	/**
	 * xml字符串转换为java实体对象,xml字符串的文档根节点即为实体节点
	 * 
	 * @param xml
	 *            xml字符串
	 * @param clz
	 *            实体类类型
	 * @return 转换后的实体对象
	 */
	public static Object parseXmlToObject(String xml, Class<?> clz) {
		return parseXmlToObject(xml, clz, false);
	}

	/**
	 * xml字符串转换为java实体对象
	 * 
	 * @param xml
	 *            xml字符串
	 * @param clz
	 *            实体类类型
	 * @param hasRoot
	 *            是否已存在根节点
	 * @return 转换后的实体对象
	 */
	public static Object parseXmlToObject(String xml, Class<?> clz,
			boolean hasRoot) {
		// 得到一个DocumentBuilderFactory
		@SuppressWarnings("unused")
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			// Each unsupported feature raises ParserConfigurationException, which is ignored, so
			// parsing still goes ahead with the parser's default for that feature.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException ignore) {
		}
		try {
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignore) {
		}
		factory.setExpandEntityReferences(false);
		// The document is parsed before the instance is created, so a parse or parser-setup
		// failure returns null rather than an empty entity.
		Object parentObject = null;
		try {
			// 得到一个DocumentBuilder
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 把要解析的xml文件读入Document中
			org.w3c.dom.Document document = builder.parse(new InputSource(
					new StringReader(xml)));
			// 得到一个Element
			org.w3c.dom.Element element = document.getDocumentElement();

			// 新建一个实体对象
			parentObject = ReflectUtil.newInstance(clz);
			// With a wrapper, the first element child of the document element becomes the entity
			// element, and any nodes before it, such as whitespace text, are only printed. If
			// there is no element child, the document element is used.
			if (hasRoot) {
				NodeList ns = element.getChildNodes();
				Node n;
				for (int i = 0; i < ns.getLength(); i++) {
					n = ns.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						// 下面通过element进解析就不用改变了
						element = (org.w3c.dom.Element) n;
						break;
					} else {
						System.out.println("nodeName:" + n.getNodeName());
						System.out.println("nodeValue:" + n.getNodeValue());
						System.out.println("nodeChildNode:"
								+ n.getChildNodes().getLength());
					}
				}
			}

			parentObject = convertXmlNodeToObject(clz, element, parentObject);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return parentObject;
	}

	/**
	 * 将Map集合转换为xml字符串，根节点名为 entity
	 * 
	 * @param entity
	 *            存储数据的Map集合
	 * @return 转换后的xml字符串
	 */
	public static String parseMapToXml(Map<String, String> entity) {
		return parseMapToXml(entity, null);
	}

	/**
	 * 将Map集合转换为xml字符串，根节点名为 传入参数，为空时为 entity
	 * 
	 * @param entity
	 *            存储数据的Map集合
	 * @param entityName
	 *            根节点名称
	 * @return 转换后的xml字符串
	 */
	public static String parseMapToXml(Map<String, String> entity,
			String entityName) {
		// A null or empty name falls back to entity, and the wrapper root is written when
		// configuration asks for it.
		return parseMapToXml(entity,
				entityName == null || "".equals(entityName) ? "entity" : entityName,
				PropertiesConstant.getHasWriteXmlRoot());
	}

	/**
	 * 将Map集合List转换为xml字符串，根节点名为 entity
	 * 
	 * @param entities
	 *            存储数据的Map集合列表
	 * @return 转换后的xml字符串
	 */
	public static String parseMapListToXml(List<Map<String, String>> entities) {
		return parseMapListToXml(entities, null);
	}

	/**
	 * 将Map集合List转换为xml字符串，根节点名为 传入参数，为空时为 entity
	 * 
	 * @param entities
	 *            存储数据的Map集合列表
	 * @param entityName
	 *            根节点名称
	 * @return 转换后的xml字符串
	 */
	public static String parseMapListToXml(List<Map<String, String>> entities,
			String entityName) {
		return parseMapListToXml(entities,
				entityName == null || "".equals(entityName) ? "entity" : entityName,
				PropertiesConstant.getHasWriteXmlRoot());
	}

	/**
	 * 将xml字符串转换为Map,是否存在根节点由配置决定
	 * 
	 * @param xml
	 *            xml字符串
	 * @return 转换后的Map集合
	 */
	public static Map<String, String> parseXmlToMap(String xml) {
		// The configured flag must match the document; otherwise every depth is off by one and the
		// wrong elements are read.
		return parseXmlToMap(xml, PropertiesConstant.getHasReadXmlRoot());
	}

	/**
	 * 将xml字符串转换为Map列表,是否存在根节点由配置决定
	 * 
	 * @param xml
	 *            xml字符串
	 * @return 转换后的Map集合列表
	 */
	public static List<Map<String, String>> parseXmlToMapList(String xml) {
		return parseXmlToMapList(xml, PropertiesConstant.getHasReadXmlRoot());
	}

	/**
	 * 将Map集合转换为xml字符串
	 * 
	 * @param entity
	 *            存储数据的Map集合
	 * @param entityName
	 *            实体节点名称
	 * @param hasRootNode
	 *            是否需要存在根节点
	 * @return 转换后的xml字符串
	 */
	public static String parseMapToXml(Map<String, String> entity,
			String entityName, boolean hasRootNode) {
		// Output is an XML declaration with standalone set, the optional root wrapper, then one
		// entityName element holding one child per entry. For example, {amt=10, memo=null} named
		// order without a wrapper gives <order><amt>10</amt></order>, with children in the map's
		// iteration order.
		StringWriter writer = new StringWriter();
		XmlSerializer seri = Xml.newSerializer();

		// Stays null if serializing fails, and that null is what the caller gets.
		String xmlString = null;
		try {
			seri.setOutput(writer);
			seri.startDocument("UTF-8", true);
			String className = entityName;
			if (hasRootNode) {
				seri.startTag(null, ROOT);
			}
			seri.startTag(null, className);
			for (Map.Entry<String, String> e : entity.entrySet()) {
				// Entries with null values are left out, so reading the XML back yields no key
				// rather than a null value.
				if (e.getValue() != null) {
					// 获取字段名称
					seri.startTag(null, e.getKey());
					seri.text(e.getValue().toString());
					seri.endTag(null, e.getKey());
				}

			}
			seri.endTag(null, className);
			if (hasRootNode) {
				seri.endTag(null, ROOT);
			}
			seri.endDocument();
			writer.flush();
			xmlString = writer.getBuffer().toString();
			writer.close();

		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return xmlString;
	}

	/**
	 * 将Map集合List转换为xml字符串
	 * 
	 * @param entities
	 *            存储数据的Map集合列表
	 * @param entityName
	 *            实体节点名称
	 * @param hasRootNode
	 *            是否需要存在根节点
	 * @return 转换后的xml字符串
	 */
	public static String parseMapListToXml(
			List<Map<String, String>> entities, String entityName,
			boolean hasRootNode) {
		StringWriter writer = new StringWriter();
		XmlSerializer seri = Xml.newSerializer();

		String xmlString = null;
		try {
			seri.setOutput(writer);
			seri.startDocument("UTF-8", true);
			String className = entityName;
			if (hasRootNode) {
				seri.startTag(null, ROOT);
			}
			// Items go inside a container named entityName plus s. For example, two maps named
			// order give <orders><order>…</order><order>…</order></orders>, the depth 1, 2, 3
			// layout that parseXmlToMapList reads.
			seri.startTag(null, className + "s");
			for (Map<String, String> entity : entities) {
				seri.startTag(null, className);
				for (Map.Entry<String, String> e : entity.entrySet()) {
					if (e.getValue() != null) {
						// 获取字段名称
						seri.startTag(null, e.getKey());
						seri.text(e.getValue().toString());
						seri.endTag(null, e.getKey());
					}

				}
				seri.endTag(null, className);
			}

			seri.endTag(null, className + "s");
			if (hasRootNode) {
				seri.endTag(null, ROOT);
			}
			seri.endDocument();
			writer.flush();
			xmlString = writer.getBuffer().toString();
			writer.close();

		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return xmlString;
	}

	/**
	 * 将xml字符串转换为Map
	 * 
	 * @param xml
	 *            xml字符串
	 * @param hasRootNode
	 *            是否存在根节点
	 * @return 转换后的Map集合
	 */
	public static Map<String, String> parseXmlToMap(String xml,
			boolean hasRootNode) {
		// Created at START_DOCUMENT, the first event, so a failure in setInput returns null and a
		// later failure returns the entries read so far.
		Map<String, String> data = null;
		Reader reader = new StringReader(xml);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(reader);
			// 获取事件类型
			int eventType = parser.getEventType();
			int depth;
			// 当没有到文档的末尾时
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// map 初始化
					data = new HashMap<String, String>();
					break;
				case XmlPullParser.START_TAG:
					// 得到这个节点的深度
					depth = parser.getDepth();
					// Dropping one level for the wrapper lets one depth constant serve both
					// layouts. For example, in <root><order><amt>, amt is at depth 3 and is
					// lowered to 2.
					if (hasRootNode)
						depth--;
					// 判断这个节点是否为属性节点
					if (depth == PROPERTIES_DEPTH) {
						data.put(parser.getName(), parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();// 继续往下解析
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.getMessage());

		} catch (IOException e) {
			Log.e(TAG, e.getMessage());

		}
		return data;
	}

	/**
	 * 将xml字符串转换为Map,List
	 * 
	 * @param xml
	 *            xml字符串
	 * @param hasRootNode
	 *            是否存在根节点
	 * @return 转换后的Map集合列表
	 */
	public static List<Map<String, String>> parseXmlToMapList(String xml,
			boolean hasRootNode) {
		List<Map<String, String>> list = null;
		Map<String, String> data = null;
		Reader reader = new StringReader(xml);
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(reader);
			// 获取事件类型
			int eventType = parser.getEventType();
			int depth;
			// 当没有到文档的末尾时
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Depth is taken for every event before the switch. An END_TAG reports the same
				// depth as its START_TAG, which is how a depth 2 end tag marks a finished item.
				depth = parser.getDepth();
				if (hasRootNode)
					depth--;

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// list 初始化
					list = new ArrayList<Map<String, String>>();
					break;
				case XmlPullParser.START_TAG:
					// Without a wrapper, <orders><order><amt>10</amt></order></orders> puts orders
					// at depth 1 (ignored), order at 2 (new map), amt at 3 (entry) and the order
					// end tag at 2 (map added), giving [{amt=10}].
					if (depth == LIST_PROPERTIES_DEPTH) {
						// 添加属性至Map
						data.put(parser.getName(), parser.nextText());
					} else if (depth == LIST_DEPTH) {
						// 单个Map初始化
						data = new HashMap<String, String>();
					}
					break;
				case XmlPullParser.END_TAG:
					if (depth == LIST_DEPTH) {
						// 将Map添加至List
						list.add(data);
					}
					break;
				}
				// 调用 next 方法，这样 eventType 才会更新，否则一直卡死在这
				eventType = parser.next();// 继续往下解析
			}
		} catch (XmlPullParserException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return list;
	}

	/**
	 * 将xml写入文件
	 * 
	 * @param xml
	 *            xml字符串
	 * @param filePath
	 *            文件路径
	 */
	public static void writeXmlToFile(String xml, String filePath) {
		try {
			// FileWriter replaces any existing content and encodes with the platform's default
			// charset.
			BufferedWriter bfw = new BufferedWriter(new FileWriter(new File(
					filePath)));
			bfw.write(xml);
			bfw.flush();
			bfw.close();
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * 从文件中读取xml内容,转换为字符串
	 * 
	 * @param filePath
	 *            文件路径
	 * @return xml字符串
	 */
	public static String readXmlFromFile(String filePath) {
		StringWriter writer = new StringWriter();
		String xml = null;
		FileReader fr;
		try {
			fr = new FileReader(new File(filePath));
			// Reads in 1024-character chunks until read returns -1; a missing or unreadable file
			// yields null.
			char[] c = new char[1024];
			int len;
			while ((len = fr.read(c)) != -1) {
				writer.write(c, 0, len);
			}
			writer.flush();
			xml = writer.getBuffer().toString();
			writer.close();
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
		return xml;
	}

	/**
	 * 反射获取java字段，拼接xml节点
	 * 
	 * @param entity
	 *            java实体对象，包含属性
	 * @param entityName
	 *            java类名，即当前节点名
	 * @param parent
	 *            当前节点
	 * @throws IOException
	 *             输入输出流异常
	 */
	private static <T> void convertToXml(T entity, String entityName,
			Element parent) throws IOException {
		// Keys are field keys. Each FieldProperties supplies the XML name, the current value,
		// whether the field is an attribute or a list, and the item name for lists.
		Map<String, FieldProperties> data = ReflectUtil.getField(entity);
		for (Map.Entry<String, FieldProperties> e : data.entrySet()) {
			// An attribute field with a null value falls through to the else branch, where the
			// null check also skips it, so null fields produce no output.
			if (e.getValue().isAttribute()
					&& e.getValue().getFieldValue() != null) {
				parent.addAttribute(e.getValue().getParameterName(), e
						.getValue().getFieldValue().toString());
			} else {
				if (e.getValue().getFieldValue() != null) {
					String paramName = e.getValue().getParameterName();
					if (e.getValue().getIsList()) {
						// 获取列表字段值
						List list = (List<?>) e.getValue().getFieldValue();
						// An empty list writes no container element. Each item becomes a child
						// named by the field's item name and is converted recursively with the
						// same rules.
						if (list != null && list.size() >= 1) {
							// 列表根节点
							Element listElement = parent.addElement(paramName);
							for (int i = 0; i < list.size(); i++) {
								// 生成子项该项目
								String childrenTagName = e.getValue()
										.getItemParamName();
								Element childElement = listElement
										.addElement(childrenTagName);
								convertToXml(list.get(i), childrenTagName,
										childElement);
							}
						}
					} else if (!ReflectUtil.isClassIsBasicDataType(e.getValue()
							.getFieldValue().getClass())) {
						// 需要注意，在此判断是否为仅此于基本数据类型，对于字符串类型是认为基本数据类型进行处理的
						Element childElement = parent.addElement(paramName);
						// Values that ReflectUtil does not count as basic types, where strings
						// count as basic, get their own element and are filled by recursion.
						convertToXml(e.getValue().getFieldValue(), null, childElement); // 递归执行该方法
					} else {
						// 仅于基本数据类型处理
						if (e.getValue().getFieldName().equals("nodeValue")) {
							// 当该字段为节点值是不需要生成节点
							parent.addText(e.getValue().getFieldValue()
									.toString());
						} else {
							// A basic-typed field named nodeValue is written as the parent's own
							// text instead; every other one becomes a child element holding the
							// value's toString.
							Element childElement = parent.addElement(paramName);
							childElement.addText(e.getValue().getFieldValue()
									.toString());
						}
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * 递归方法，该方法读取父节点值，将解析后的值赋给实体对象，该过程会递归执行，直至所有属性都被设值
	 * </p>
	 * 
	 * @param clz
	 *            节点所属的实体类型
	 * @param element
	 *            当前节点
	 * @param parentObj
	 *            实体对象，为空时新建
	 * @return 设值后的实体对象
	 */
	private static Object convertXmlNodeToObject(Class<?> clz,
			org.w3c.dom.Element element, Object parentObj) {
		// A null parentObj is replaced by a new instance of clz; an instance passed in is filled
		// in place.
		if (parentObj == null) {
			parentObj = ReflectUtil.newInstance(clz);
		}
		Map<String, FieldProperties> fields = ReflectUtil.getField(parentObj);
		NodeList nodes = element.getChildNodes();

		for (Map.Entry<String, FieldProperties> field : fields.entrySet()) {
			// 判断是否为节点属性
			if (field.getValue().isAttribute()) {
				// DOM getAttribute returns an empty string for a missing attribute, so an absent
				// attribute sets the field to an empty string rather than leaving it unset.
				ReflectUtil.invokeSetMethod(
						field.getKey(),
						element.getAttribute(field.getValue()
								.getParameterName()), parentObj, parentObj
								.getClass());
				continue;
			}

			// 判断是否为节点值
			if (field.getValue().getFieldName().equals("nodeValue")) {
				// The first child node's value becomes the field; an empty element leaves it unset.
				if (element.getFirstChild() != null) {
					ReflectUtil.invokeSetMethod(
							field.getKey(),
							element.getFirstChild().getNodeValue(), parentObj,
							parentObj.getClass());
				}
				continue;
			}

			// Children are scanned for the first node whose name equals the field's parameter
			// name. Each branch breaks after it, so only the first matching element is used, and
			// fields with no match keep their current value.
			for (int i = 0; i < nodes.getLength(); i++) {
				Node e = nodes.item(i);
				// 判断当前循环的节点是否为循环的属性节点
				if (field.getValue().getParameterName()
						.equals(e.getNodeName())) {
					if (field.getValue().getIsList()) {
						List list = new ArrayList();
						NodeList childrenNodes = e.getChildNodes();
						Node childrenNode;
						Object o;
						// Only element children become items; text nodes such as the line breaks
						// between items are skipped.
						for (int n = 0; n < childrenNodes.getLength(); n++) {
							if (childrenNodes.item(n).getNodeType() != Node.ELEMENT_NODE) {
								continue;
							}
							o = ReflectUtil
									.newInstance(field.getValue().getItemClass());
							childrenNode = childrenNodes.item(n);
							o = convertXmlNodeToObject(o.getClass(),
									(org.w3c.dom.Element) childrenNode, o);
							list.add(o);
						}
						// The list is set even when the element has no element children, which
						// gives an empty list.
						ReflectUtil.invokeSetMethod(field.getKey(), list,
								parentObj, parentObj.getClass());
						break;
					} else if (!ReflectUtil.isClassIsBasicDataType(field
							.getValue().getType())) { // 判断是否为基本数据类型，使用此方法对于字符串一样认为是基本数据类型

						Object o;
						// 获得下级类的类型
						o = ReflectUtil.newInstance(field.getValue().getType());
						NodeList childrenNodes = e.getChildNodes();
						for (int n = 0; n < childrenNodes.getLength(); n++) {
							o = convertXmlNodeToObject(o.getClass(),
									(org.w3c.dom.Element) e, o);
						}
						ReflectUtil.invokeSetMethod(field.getKey(), o,
								parentObj, parentObj.getClass());
						break;
					} else {
						// 仅于基本数据类型处理
						if (e != null && e.getFirstChild() != null
								&& e.getFirstChild().getNodeValue() != null) {
							// The first child's value, which is the element's text, is passed to
							// the setter as a string; an empty element leaves the field unchanged.
							ReflectUtil.invokeSetMethod(field.getKey(), e
									.getFirstChild().getNodeValue(), parentObj,
									parentObj.getClass());
						}
						break;
					}
				}
			}
		}
		return  parentObj;
	}

	/**
	 * 获取根节点名称
	 * 
	 * @param entity
	 *            java实体对象
	 * @return 根节点名称
	 */
	private static <T extends BaseEntity> String getRootName(T entity) {
		// Defaults to the simple class name. An SelrilorXmlNode rootName replaces it only when it is
		// not empty.
		String rootName = entity.getClass().getSimpleName();
		Annotation[] as = entity.getClass().getAnnotations();
		for (Annotation a : as) {
			if (a instanceof SelrilorXmlNode) {
				SelrilorXmlNode root = (SelrilorXmlNode) a;
				if (StringUtil.isNotEmpt(root.rootName())) {
					rootName = root.rootName();
				}
			}
		}
		return rootName;
	}
}
