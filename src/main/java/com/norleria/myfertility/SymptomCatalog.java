package com.norleria.myfertility;

import com.norleria.myfertility.model.Emotion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class contains the list of all symptoms managed in the app.
 * 
 *
 */
class SymptomCatalog {
  // list holding all symptoms into memory
  private static List symptoms = new ArrayList();
  
  // initialize symptoms
  static{
    // Each key must be unique because findSymptom returns the first match; the insertion order is
    // the order returned by getSymptoms.
    symptoms.add(new MessageException("felice"));
    symptoms.add(new MessageException("amore"));
    symptoms.add(new MessageException("scherzo"));
    symptoms.add(new MessageException("assonnata"));
    symptoms.add(new MessageException("triste"));
    symptoms.add(new MessageException("scioccata"));
    symptoms.add(new MessageException("ansia"));
    symptoms.add(new MessageException("lacrime"));
    symptoms.add(new MessageException("arrabbiata"));
    symptoms.add(new MessageException("brufoli"));
    symptoms.add(new MessageException("crampi"));
    symptoms.add(new MessageException("depressa"));
    symptoms.add(new MessageException("diarrea"));
    symptoms.add(new MessageException("addominali"));
    symptoms.add(new MessageException("affamata"));
    symptoms.add(new MessageException("insonne"));
    symptoms.add(new MessageException("mastodia"));
    symptoms.add(new MessageException("nausea"));
    symptoms.add(new MessageException("ritenzione"));
    symptoms.add(new MessageException("perdite"));
    symptoms.add(new MessageException("stipsi"));
  }

  /**
   * Return the list of all symptoms managed in the app. 
   * @return the list of all symptoms managed in the app. 
   */
  public static List getSymptoms() {
    // Returns the live shared list itself, so any change a caller makes affects every later
    // lookup.
    return symptoms;
  }

  /**
   * Return the symptom whose key match the given argument.
   * @param sym a symptom key.
   * @return the symptom whose key match the given argument, null if 
   *   no symptom is found.
   *   
   */
  public static Emotion findSymptom(String sym) {
    // Linear scan with key equality; an unknown or null key returns null. The loop casts each
    // element to Emotion, so every element of the list must be an Emotion.
    Emotion result = null;
    Emotion currentSymptom;
    
    Iterator it = symptoms.iterator();
    
    while(it.hasNext()) {
      currentSymptom = (Emotion)it.next();
      if(currentSymptom.getKey().equals(sym)) {
        result = currentSymptom;
        break;
      }
    }
    
    return result;
  }
  
}
