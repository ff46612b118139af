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
    symptoms.add(new Symptom("felice"));
    symptoms.add(new Symptom("amore"));
    symptoms.add(new Symptom("scherzo"));
    symptoms.add(new Symptom("assonnata"));
    symptoms.add(new Symptom("triste"));
    symptoms.add(new Symptom("scioccata"));
    symptoms.add(new Symptom("ansia"));
    symptoms.add(new Symptom("lacrime"));
    symptoms.add(new Symptom("arrabbiata"));
    symptoms.add(new Symptom("brufoli"));
    symptoms.add(new Symptom("crampi"));
    symptoms.add(new Symptom("depressa"));
    symptoms.add(new Symptom("diarrea"));
    symptoms.add(new Symptom("addominali"));
    symptoms.add(new Symptom("affamata"));
    symptoms.add(new Symptom("insonne"));
    symptoms.add(new Symptom("mastodia"));
    symptoms.add(new Symptom("nausea"));
    symptoms.add(new Symptom("ritenzione"));
    symptoms.add(new Symptom("perdite"));
    symptoms.add(new Symptom("stipsi"));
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
