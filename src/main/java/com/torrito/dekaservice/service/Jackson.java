/*
 * Holds two shared Jackson mappers and the deserializers they use. DEFAULT_MAPPER reads dates as
 * yyyy-MM-dd HH:mm:ss, ignores unknown properties, turns yes/no/1/0 values into Boolean and pulls
 * a nested rate id into each MyBudgetCost. EMPTY_MAPPER keeps the date and unknown-property
 * settings but none of the custom deserializers. The deserializers switch the parser to it so
 * their inner reads do not re-enter themselves.
 */
package com.torrito.dekaservice.service;

import com.torrito.dekaservice.pojo.MyBudgetCost;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Jackson {
	
	public static ObjectMapper DEFAULT_MAPPER = new ObjectMapper()
			.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.registerModule(
					new SimpleModule().addDeserializer(Boolean.class,
							new YesNoBooleanDeserializer()).addDeserializer(MyBudgetCost.class, new MyBudgetCostDeserializer())
			);
	
	public static ObjectMapper EMPTY_MAPPER = new ObjectMapper()
			.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	
	// Reads the cost as a tree, takes the id of a nested "rate" object and stores it as the rate id of the parsed cost.
	public static class MyBudgetCostDeserializer extends JsonDeserializer<MyBudgetCost> {

		@Override
		public MyBudgetCost deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
			Long id = null;
			// With DEFAULT_MAPPER as codec, the readValueAs call below would call this
			// deserializer again without end; the plain mapper binds the fields directly.
			jp.setCodec(EMPTY_MAPPER);
			JsonNode node = jp.readValueAsTree(); //get parsed tree
			JsonNode rate = node.get("rate"); //get rate node
			//We only proceed with non null objects
			if (rate != null && rate.isObject()){
				JsonNode idNode = rate.get("id"); //from the rate node get the id
				// Any scalar id is converted through asLong. For example, "rate": {"id": "42"}
				// gives 42, and non-numeric text gives 0.
				if (idNode != null && idNode.isValueNode()){
					id = Long.valueOf(idNode.asLong());
				}
			}
			// The whole tree, rate object included, is bound by the plain mapper, which ignores
			// properties it does not know. The extracted id is then set on top only when one was
			// found.
			MyBudgetCost cost = node.traverse(jp.getCodec()).readValueAs(MyBudgetCost.class);
			if (id != null) {
				cost.setRateId(id);
			}
			return cost;
		}
		
	}
		

	/**
	 * Parses a date string first as yyyy-MM-dd HH:mm:ss, then as yyyy-MM-dd'T'HH:mm:ss, both in
	 * the device's default time zone.
	 */
	public static class CustomJsonTimeDeserializerWithoutTimeZone extends JsonDeserializer<Date>
	{
		@Override
		public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

			// Read the tree with the plain mapper
			jp.setCodec(EMPTY_MAPPER);
			
			JsonNode node = jp.readValueAsTree();

			// A missing or null time value gives null
			if (node == null || node.isNull()) {
				return null;
			}
			Date dt = null;
			
			// Strip a trailing UTC marker before parsing
			String userdate = null;
			try {
				userdate = node.asText();
				
				if (userdate.endsWith("UTC")){
					// replace removes every occurrence of "UTC", not only the trailing one. A
					// leftover trailing space is harmless because parse stops once the pattern is
					// matched.
					userdate = userdate.replace("UTC", "");	
				}
				dt = dateFormat.parse(userdate);
				dt = new Date(dt.getTime());
			} catch (ParseException e) {
				
				// Fallback for the form with a 'T' between the date and the time.
				try {
					userdate = node.asText();
					
					if (userdate.endsWith("UTC")){
						userdate = userdate.replace("UTC", "");	
					}
					
					SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.getDefault());
					dt = dateFormat2.parse(userdate);
				} catch (ParseException f) {
					// When both formats fail, the stack trace is printed and null is returned
					// instead of an exception.
					f.printStackTrace();
				}
			}

			return dt;
		}
	}

	/**
	 * Turns several loose encodings into Boolean: yes/no in any case, the strings "1" and "0",
	 * integers, JSON true/false and null.
	 */
	public static class YesNoBooleanDeserializer extends JsonDeserializer<Boolean> {

		protected static final String YES = "yes";
		protected static final String NO = "no";

		@Override
		public Boolean deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {

			JsonToken curr = p.getCurrentToken();

			Boolean b;
			if (curr.equals(JsonToken.VALUE_STRING)) {

				String text = p.getText().trim();

				// Text is trimmed first, so " Yes " reads as true. Any other string, including
				// "true", throws.
				if (YES.equalsIgnoreCase(text) || "1".equals(text))
					b = Boolean.TRUE;
				else if (NO.equalsIgnoreCase(text) || "0".equals(text))
					b = Boolean.FALSE;
				else
					throw ctxt.weirdStringException(text, Boolean.class,
							"Only \"yes\" or \"no\" values supported");

			} else if (curr.equals(JsonToken.VALUE_NUMBER_INT)) {

				// Only the integer 1 gives true, while 0, 2 and -1 all give false. A number beyond
				// int range makes Integer.valueOf throw NumberFormatException.
				b = Integer.valueOf(p.getText()) == 1 ? Boolean.TRUE : Boolean.FALSE;

			} else if (curr.equals(JsonToken.VALUE_FALSE)) {

				b = Boolean.FALSE;

			} else if (curr.equals(JsonToken.VALUE_TRUE)) {

				b = Boolean.TRUE;

			} else if (curr.equals(JsonToken.VALUE_NULL)) {

				// When this method is reached on a JSON null, it yields false rather than null.
				b = Boolean.FALSE;

			} else {

				// Other tokens, such as floats, arrays or objects, are rejected with a mapping
				// error.
				throw ctxt.mappingException(Boolean.class);

			}

			return b;

		}
	}
	

}
